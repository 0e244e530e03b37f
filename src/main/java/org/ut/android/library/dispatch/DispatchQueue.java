/*
 * Hands queued objects to a listener one at a time on a background daemon thread. add enqueues an
 * object, starts the thread on first use and wakes it. The thread waits on a shared lock while the
 * queue is empty or dispatching is paused; setCanDispatch followed by wakeDispatcher resumes it.
 * Each object stays in the queue until its callback returns. shutdown blocks further adds, asks
 * the thread to finish the remaining objects and exit, and waits a bounded time for that.
 */
package org.ut.android.library.dispatch;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 队列分发
 */
public class DispatchQueue<T> {
	private DispatchThread dispatchThread = null;
	private ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<T>();
	private Object lock = new Object();
	private DispatchListener<T> listener = null;
	/**
	 * While false, objects pile up in the queue; setting it true does not wake a waiting worker by
	 * itself, so wakeDispatcher must follow.
	 */
	private boolean canDispatch = true;
	private T current = null;
	private CountDownLatch shutdownLatch = null;
	private boolean stopping = false;
	private volatile boolean closed = false;

	public DispatchQueue(DispatchListener<T> aListener, boolean aIsDispatchNow) {
		this.listener = aListener;
		this.canDispatch = aIsDispatchNow;
	}

	public void setCanDispatch(boolean aIsCanDispatch) {
		if (closed) {
			return;
		}
		canDispatch = aIsCanDispatch;
	}

	public int getQueueSize() {
		return (queue != null ? queue.size() : 0);
	}

	public boolean isShutdown() {
		return closed;
	}

	public void wakeDispatcher() {
		if (closed) {
			return;
		}
		if (dispatchThread != null) {
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	public void startDispatchThread() {
		if (closed) {
			return;
		}
		// Removes the object that was being dispatched, so the new thread does not hand it out
		// again.
		if (current != null && queue.contains(current)) {
			queue.remove(current);
		}
		this.dispatchThread = null;
		this.dispatchThread = new DispatchThread();
		this.dispatchThread.setName("ObjectDispatchThread");
		this.dispatchThread.setDaemon(true);
		this.dispatchThread.start();
	}

	public void add(T aObject) {
		// After shutdown both closed and stopping are true, so late adds are dropped.
		if (closed || stopping || listener == null) {
			return;
		}
		if (aObject == null) {
			return;
		}
		if (this.dispatchThread == null) {
			this.dispatchThread = new DispatchThread();
			this.dispatchThread.setName("ObjectDispatchThread");
			this.dispatchThread.setDaemon(true);
			this.dispatchThread.start();
		}

		// Offer and notify happen under the lock the worker checks and waits on, so a signal
		// cannot slip in between its check and its wait.
		synchronized (lock) {
			queue.offer(aObject);
			lock.notify();
		}
	}

	public void shutdown() {
		if (closed) {
			return;
		}
		closed = true;
		stopping = true;

		Thread currentThread = Thread.currentThread();
		// Waiting is skipped when the caller's thread has the worker's name, for example a
		// shutdown from inside onDispatch, which could not wait for its own exit.
		if (this.dispatchThread != null && currentThread != null
				&& !currentThread.getName().equals(this.dispatchThread.getName())) {
			synchronized (lock) {
				shutdownLatch = new CountDownLatch(1);
				this.dispatchThread.requestExit(true);
				lock.notify();
			}
			try {
				// Returns when the worker counts the latch down after draining, or after 3000 ms
				// at the latest.
				shutdownLatch.await(3000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	class DispatchThread extends Thread {
		private volatile boolean exitRequested = false;

		public void requestExit(boolean exitFlag) {
			exitRequested = exitFlag;
		}

		@Override
		public void run() {
			while (!exitRequested) {
				// This unlocked check is repeated under the lock, because add may have offered an
				// object in between.
				if (!exitRequested && (!canDispatch || queue.isEmpty())) {
					synchronized (lock) {
						if (!exitRequested && (!canDispatch || queue.isEmpty())) {
							try {
								lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (canDispatch) {
					while (!queue.isEmpty()) {
						// The object is peeked and removed only after the callback, so
						// getQueueSize still counts it while it is being handled.
						T object = queue.peek();
						if (object != null) {
							current = object;
							listener.onDispatch(object);
							current = null;

							queue.remove(object);
						}
					}
				}
			}

			// 退出前分发剩余的对象
			while (!queue.isEmpty()) {
				T object = queue.peek();
				if (object != null) {
					current = object;
					listener.onDispatch(object);
					current = null;

					queue.remove(object);
				}
			}

			// The latch exists only when shutdown was called from another thread; counting down
			// releases that waiting call.
			if (shutdownLatch != null) {
				shutdownLatch.countDown();
			}
		}
	}
}
