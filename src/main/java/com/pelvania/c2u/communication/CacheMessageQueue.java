/*
 * Keeps received push messages in one process-wide queue bounded at ten until a bound app pulls
 * them by app id. New messages are dropped if their msgUUID is already queued, and the oldest
 * entry is evicted when the queue is full. Readers can poll one message, remove messages by id, or
 * take every body for an app, which also acknowledges each taken message through ThirdAppAck.
 * Adding and removing call notifyAll on the singleton to wake threads waiting on it.
 */
package com.pelvania.c2u.communication;

import com.pelvania.c2u.communication.bean.ReceiveMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class CacheMessageQueue {

    private final static String TAG = "CacheMessageQueue";

    private static CacheMessageQueue instance = null;

    private BlockingQueue<ReceiveMessages> queue = null;

    private CacheMessageQueue() {
        // Capacity is fixed at ten; add evicts instead of blocking when the queue is full.
        queue = new ArrayBlockingQueue<ReceiveMessages>(10);
    }

    public static synchronized CacheMessageQueue getInstance() {
        if (instance == null) {
            instance = new CacheMessageQueue();
        }
        return instance;
    }

    public synchronized void add(ReceiveMessages messages) {
        boolean repeated = false;

        // checked repeated
        if (!queue.isEmpty()) {
            for (ReceiveMessages m : queue) {
                // Duplicates are matched by msgUUID alone, so a redelivered message is ignored,
                // not refreshed.
                if (m.msgUUID.equals(messages.msgUUID)) {
                    repeated = true;
                    break;
                }
            }
        }

        if (repeated == false) {
            // Example: with ten messages queued, remainingCapacity is 0, so the oldest is polled
            // out before the new one is offered, and the size stays at ten.
            if (queue.remainingCapacity() == 0) {
                queue.poll();
            }
            queue.offer(messages);
            notifyAll();
        }
    }

    /**
     * Hands out the underlying queue without taking the instance lock, so direct use skips the
     * dedupe and eviction done in add.
     */
    public BlockingQueue<ReceiveMessages> getQueue() {
        return queue;
    }

    public synchronized ReceiveMessages getAMsg() {
        return queue.poll();
    }

    public synchronized int getQueueSize() {
        return queue.size();
    }

    public synchronized void removeAMsg(ReceiveMessages msg) {
        queue.remove(msg);
        notifyAll();
    }

    public synchronized void removeMsgUUID(String msgUUID) {

        if (queue.isEmpty()) {
        } else {
            // ArrayBlockingQueue iterators are weakly consistent, so removing through removeAMsg
            // inside the loop does not throw; every entry with the id is removed.
            for (ReceiveMessages msg : queue) {
                if (msg.msgUUID.equals(msgUUID)) {
                    removeAMsg(msg);
                }
            }
        }
    }

    /**
     * Returns the matching bodies in queue order, or null when the queue is empty or no message
     * has this appId.
     */
    public synchronized ArrayList<byte[]> getMessageBody(String appId) {

        if (queue.isEmpty()) {

        } else {
            ArrayList list = new ArrayList<byte[]>();
            for (ReceiveMessages msg : queue) {
                if (msg.appId.equals(appId)) {
                    list.add(msg.messageBody);
                    // Each matching message is acknowledged before it is dropped; a failed ack
                    // send is only logged inside appAck.
                    ThirdAppAck.appAck(msg.msgUUID);
                    removeAMsg(msg);
                }
            }
            if (list.size() > 0) {
                return list;
            }
        }
        return null;
    }
}
