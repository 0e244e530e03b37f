/*
 * Puts tracking calls on a queue and replays them on the recorder. Each public tracking method
 * packs its arguments into a MethodItem with a MethodType and hands it to enqueue; the queue calls
 * back onDispatch, and dispatch switches on the type, converts the arguments back and calls the
 * matching EventTracker method, mostly with the item's timestamp. enqueue drops items once the
 * queue is shut down, and startDispatch, recoverQueue and shutdown manage the queue's life.
 */
package com.ut.core;

import com.ut.base.BaseComponent;

import org.ut.android.library.dispatch.DispatchListener;
import org.ut.android.library.dispatch.DispatchQueue;
import org.ut.android.utils.ValueUtils;

public class EventTrackerProxy extends BaseComponent implements DispatchListener{

	/**
	 * Created in the constructor; enqueue accepts items before startDispatch, since it checks only
	 * isShutdown.
	 */
	private DispatchQueue<MethodItem> queue = null;
	private EventTracker recorder = null;
	
	/**
	 * -1 means no baseline yet; recoverQueue sets it to the queue size on its first call after a
	 * dispatched item.
	 */
	private int recoverQueueSize = -1;
	/**
	 * recoverQueue calls since the last item dispatch handled; dispatch sets both counters back.
	 */
	private int recoverTimes = 0;
	/**
	 * Serializes startDispatch and recoverQueue; enqueue, dispatch and shutdown run without it.
	 */
	private Object lock = new Object();
	
	@Override
	public void onDispatch(Object methodItem) {
		// The cast assumes the queue holds only MethodItems, which enqueue ensures.
		dispatch((MethodItem) methodItem);
	}
	
	public EventTrackerProxy(AppRuntime aRuntime){
		super(aRuntime);
		
		// Dispatched items are turned into calls on this recorder, which shares the runtime.
		recorder = new EventTracker(aRuntime);
		// this is the queue's listener, which is how onDispatch gets called.
		queue = new DispatchQueue<MethodItem>(this, false);
	}

	/**
	 * UT.init calls this last; it does nothing after shutdown, otherwise allows dispatch and wakes
	 * the dispatcher for anything already queued.
	 */
	public void startDispatch(){
		synchronized (lock) {
			if(!queue.isShutdown()){
				queue.setCanDispatch(true);
				queue.wakeDispatcher();
			}
		}
	}
	
	/**
	 * Passed straight to the recorder on the calling thread, not through the queue.
	 */
	public void setDataReadyListener(EventTracker.DataReadyListener dataReadyListener){
		recorder.setDataReadyListener(dataReadyListener);
	}
	
	/**
	 * Restarts the dispatch thread, but gives up by shutting the queue down. Example: the first
	 * call sees 8 items, so the baseline is 8 and the count 1; if the size is still 8 on the 5th
	 * call the queue is shut, and if it differs from 8 the 15th call shuts it. Any dispatched item
	 * resets both counters.
	 */
	public void recoverQueue() {
		synchronized (lock) {
			if(!queue.isShutdown()){
				if(recoverQueueSize == -1){
					recoverQueueSize = queue.getQueueSize();
				}
	
				recoverTimes++;
				//根据Queue中数据是否有变化判断是否需要继续检测Queue中数据
				if(queue.getQueueSize() == recoverQueueSize){
					if(recoverTimes == 5){
						Logger.log(2, "RecoverHSHAQueue", "Exit By Max Recover Times Strategy[Not Change].");
						queue.shutdown();
						
						// Returns without restarting the thread; from now on enqueue drops items.
						return;
					}
				}else{
					if(recoverTimes == 15){
						Logger.log(2, "RecoverHSHAQueue", "Exit By Max Recover Times Strategy[Change].");
						queue.shutdown();
						
						return;
					}
				}
				
				Logger.log(2, "RecoverHSHAQueue", "Times:"+recoverTimes);
				// Each call that does not shut the queue down starts its dispatch thread again and
				// logs the count.
				queue.startDispatchThread();
			}
		}
	}
	
	/**
	 * The nick and the kvs array become two arguments; dispatch hands them to updateUserAccount
	 * with the item's timestamp.
	 */
	public void updateUserAccount(String userNick, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.UPDATE_USER_ACCOUNT);
		methodItem.setArgs(userNick, kvs);
		
		enqueue(methodItem);
	}
	
	/**
	 * Stored in this order and read back as string, double, double and String[] in the
	 * UPDATE_GPS_INFO case, so both sides must change together.
	 */
	public void updateGPSInfo(String pageKeyOrPageName, double longitude, double latitude, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.UPDATE_GPS_INFO);
		methodItem.setArgs(pageKeyOrPageName, longitude, latitude, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * Page event with no extra values; becomes trackPageEvent(timestamp, page, id).
	 */
	public void commitEvent(String pageName, int eventID){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.COMMIT_EVENT_2);
		methodItem.setArgs(pageName, eventID);

		enqueue(methodItem);
	}
	
	/**
	 * Event without a page, used by UT.Ext.commitEvent; becomes trackEvent(timestamp, id, arg).
	 */
	public void commitEvent(int eventID, Object arg){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.COMMIT_EVENT_D_2);
		methodItem.setArgs(eventID, arg);

		enqueue(methodItem);
	}
	
	/**
	 * Like commitEvent(page, id) with one more value, passed on to trackPageEvent unconverted.
	 */
	public void commitEventWithArg(String pageName, int eventID, Object arg){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.COMMIT_EVENT_3);
		methodItem.setArgs(pageName, eventID, arg);

		enqueue(methodItem);
	}
	
	/**
	 * Two extra values, both passed on unconverted.
	 */
	public void commitEventWithArgs(String pageName, int eventID, Object arg1, Object arg2){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.COMMIT_EVENT_4);
		methodItem.setArgs(pageName, eventID, arg1, arg2);

		enqueue(methodItem);
	}
	
	/**
	 * Three extra values, all passed on unconverted.
	 */
	public void commitEventWithThreeArgs(String pageName, int eventID, Object arg1, Object arg2, Object arg3){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.COMMIT_EVENT_5);
		methodItem.setArgs(pageName, eventID, arg1, arg2, arg3);

		enqueue(methodItem);
	}
	
	/**
	 * The kvs array is stored as one argument and cast back to String[] in dispatch.
	 */
	public void commitEventWithKvs(String pageName, int eventID, Object arg1, Object arg2, Object arg3, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.COMMIT_EVENT_6);
		methodItem.setArgs(pageName, eventID, arg1, arg2, arg3, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * Becomes trackTrade with the order id and kvs.
	 */
	public void trade(String bizOrderID, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.TRADE);
		methodItem.setArgs(bizOrderID, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * UT.Page.enter passes the activity's class name as the key and no kvs.
	 */
	public void enterPage(String pageKey, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.ENTER_PAGE_2);
		methodItem.setArgs(pageKey, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * UT.Page.leave passes the same class name that enterPage got.
	 */
	public void leavePage(String pageKey, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.LEAVE_PAGE);
		methodItem.setArgs(pageKey, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * In dispatch this only calls recorder.setLogLevel(7).
	 */
	public void forceUpload(){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.FORCE_UPLOAD);

		enqueue(methodItem);
	}
	
	/**
	 * No arguments; dispatch calls recorder.goBack without a timestamp.
	 */
	public void goBack(){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.GO_BACK);

		enqueue(methodItem);
	}
	
	/**
	 * The boolean named unused is still stored and passed on to trackControlEvent.
	 */
	public void controlClicked(String control, String controlName, boolean unused, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.CTRL_CLICKED_D_4);
		methodItem.setArgs(control, controlName, unused, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * Same layout as controlClicked, but dispatched to trackControlSwitch.
	 */
	public void controlLongClicked(String control, String controlName, boolean unused, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.CTRL_LONG_CLICKED_D_4);
		methodItem.setArgs(control, controlName, unused, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * Read back as string, string, int, boolean and String[] for trackControlSelect.
	 */
	public void itemSelected(String control, String controlName, int selectedIndex, boolean unused, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.ITEM_SELECTED_D_5);
		methodItem.setArgs(control, controlName, selectedIndex, unused, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * The three push methods differ only in type: arrive, display and view map to trackPushArrive,
	 * trackPushDisplay and trackPushView.
	 */
	public void pushArrive(String pushCategoryName, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.PUSH_ARRIVE);
		methodItem.setArgs(pushCategoryName, kvs);

		enqueue(methodItem);
	}
	
	public void pushDisplay(String pushCategoryName, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.PUSH_DISPLAY);
		methodItem.setArgs(pushCategoryName, kvs);

		enqueue(methodItem);
	}
	
	public void pushView(String pushCategoryName, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.PUSH_VIEW);
		methodItem.setArgs(pushCategoryName, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * Becomes trackKeyword(timestamp, category, keyword, kvs).
	 */
	public void searchKeyword(String keywordCategory, String keyword, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.SEARCH_KEYWORD);
		methodItem.setArgs(keywordCategory, keyword, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * Stored with setException rather than setArgs; dispatch hands the recorder a Throwable and no
	 * timestamp.
	 */
	public void onCaughtException(Throwable ex){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.ON_CAUGH_EXCEPTION);
		methodItem.setException(ex);

		enqueue(methodItem);
	}
	
	/**
	 * Category and content go to the recorder's share call with the kvs.
	 */
	public void share(String category, String content, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.SHARE);
		methodItem.setArgs(category, content, kvs);

		enqueue(methodItem);
	}
	
	/**
	 * Dispatched to trackLogin with the nick and kvs.
	 */
	public void userRegister(String userNick, String... kvs){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.USER_REGISTER);
		methodItem.setArgs(userNick ,kvs);

		enqueue(methodItem);
	}
	
	/**
	 * keepKvs, unKeepKvs and putKvs reach the recorder without a timestamp.
	 */
	public void keepKvs(String pageKey, String... keys){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.KEEP_KVS);
		methodItem.setArgs(pageKey, keys);

		enqueue(methodItem);
	}
	
	public void unKeepKvs(String pageKey, String... keys){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.UNKEEP_KVS);
		methodItem.setArgs(pageKey, keys);

		enqueue(methodItem);
	}
	
	/**
	 * The value is passed on as an Object, unconverted.
	 */
	public void putKvs(String key, Object value){
		MethodItem methodItem = new MethodItem();
		methodItem.setMethodType(MethodType.PUT_KVS);
		methodItem.setArgs(key, value);

		enqueue(methodItem);
	}
	
	/**
	 * Null items and anything added after shutdown are dropped silently; callers get no signal.
	 */
	private void enqueue(MethodItem mi){
		if(mi != null){
			if(!queue.isShutdown()){
				queue.add(mi);
			}
		}
	}
	
	/**
	 * Runs each queued item: converts the stored Objects with ValueUtils, casts kvs back to
	 * String[] and calls the recorder; the conversions and argument positions must match what the
	 * enqueuing method stored.
	 */
	public void dispatch(MethodItem methodItem){
		//Processing Method Enqueue
		if(methodItem instanceof MethodItem){
			switch (methodItem.getMethodType()) {
				case UPDATE_USER_ACCOUNT:{
					recorder.updateUserAccount(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), 
							(String[])methodItem.getArg2());
					break;
				}
				case UPDATE_GPS_INFO:{
					recorder.updateGpsInfo(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), 
							ValueUtils.getDouble(methodItem.getArg2()), 
							ValueUtils.getDouble(methodItem.getArg3()),
							(String[])methodItem.getArg4());
					break;
				}
				case COMMIT_EVENT_2:{
					// ValueUtils turns the stored page name and id back into String and int.
					recorder.trackPageEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getInt(methodItem.getArg2()));
					break;
				}
				case COMMIT_EVENT_3:{
					recorder.trackPageEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getInt(methodItem.getArg2()), methodItem.getArg3());
					break;
				}
				case COMMIT_EVENT_4:{
					recorder.trackPageEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getInt(methodItem.getArg2()), methodItem.getArg3(), methodItem.getArg4());
					break;
				}
				case COMMIT_EVENT_5:{
					recorder.trackPageEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getInt(methodItem.getArg2()), methodItem.getArg3(), methodItem.getArg4(), methodItem.getArg5());
					break;
				}
				case COMMIT_EVENT_6:{
					recorder.trackPageEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getInt(methodItem.getArg2()), methodItem.getArg3(), methodItem.getArg4(), methodItem.getArg5(), (String[])methodItem.getArg6());
					break;
				}
				case COMMIT_EVENT_D_1:{
					recorder.trackEvent(methodItem.getTimestamp(), ValueUtils.getInt(methodItem.getArg1()));
					break;
				}
				case COMMIT_EVENT_D_2:{
					recorder.trackEvent(methodItem.getTimestamp(), ValueUtils.getInt(methodItem.getArg1()), methodItem.getArg2());
					break;
				}
				case COMMIT_EVENT_D_3:{
					recorder.trackEvent(methodItem.getTimestamp(), ValueUtils.getInt(methodItem.getArg1()), methodItem.getArg2(), methodItem.getArg3());
					break;
				}
				case COMMIT_EVENT_D_4:{
					recorder.trackEvent(methodItem.getTimestamp(), ValueUtils.getInt(methodItem.getArg1()), methodItem.getArg2(), methodItem.getArg3(), methodItem.getArg4());
					break;
				}
				case COMMIT_EVENT_D_5:{
					recorder.trackEvent(methodItem.getTimestamp(), ValueUtils.getInt(methodItem.getArg1()), methodItem.getArg2(), methodItem.getArg3(), methodItem.getArg4(), (String[])methodItem.getArg5());
					break;
				}
				case TRADE:{
					recorder.trackTrade(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), (String[])methodItem.getArg2());
					break;
				}
				case ENTER_PAGE_2:{
					// The kvs slot is cast without a check; an item whose second argument is not a
					// String[] throws ClassCastException here.
					recorder.enterPage(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), (String[])methodItem.getArg2());
					break;
				}
				case ENTER_PAGE_3:{
					recorder.enterPageInternal(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), (String[])methodItem.getArg3());
					break;
				}
				case LEAVE_PAGE:{
					recorder.leavePage(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), (String[])methodItem.getArg2());
					break;
				}
				case DESTROY_PAGE:{
					recorder.destroyPage(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), (String[])methodItem.getArg2());
					break;
				}
				case CREATE_PAGE:{
					recorder.registerPage(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()));
					break;
				}
				case DOWNLOAD_5:{
					recorder.trackDownload(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getLong(methodItem.getArg3()), ValueUtils.getLong(methodItem.getArg4()), ValueUtils.getBoolean(methodItem.getArg5()));
					break;
				}
				case DOWNLOAD_7:{
					recorder.trackDownload(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getLong(methodItem.getArg3()), ValueUtils.getLong(methodItem.getArg4()), 
							ValueUtils.getString(methodItem.getArg5()), ValueUtils.getString(methodItem.getArg6()), ValueUtils.getBoolean(methodItem.getArg7()));
					break;
				}
				case GO_BACK:{
					recorder.goBack();
					break;
				}
				case CTRL_CLICKED_Q_4:{
					recorder.trackControlEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getString(methodItem.getArg3()), ValueUtils.getBoolean(methodItem.getArg4()));
					break;
				}
				case CTRL_CLICKED_Q_5:{
					recorder.trackControlEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getString(methodItem.getArg3()), ValueUtils.getBoolean(methodItem.getArg4()), 
							(String[])methodItem.getArg5());
					break;
				}
				case CTRL_CLICKED_D_3:{
					recorder.trackControlEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getBoolean(methodItem.getArg3()));
					break;
				}
				case CTRL_CLICKED_D_4:{
					recorder.trackControlEvent(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getBoolean(methodItem.getArg3()), (String[])methodItem.getArg4());
					break;
				}
				case CTRL_LONG_CLICKED_Q_4:{
					recorder.trackControlSwitch(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getString(methodItem.getArg3()), ValueUtils.getBoolean(methodItem.getArg4()));
					break;
				}
				case CTRL_LONG_CLICKED_Q_5:{
					recorder.trackControlSwitch(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getString(methodItem.getArg3()), ValueUtils.getBoolean(methodItem.getArg4()), 
							(String[])methodItem.getArg5());
					break;
				}
				case CTRL_LONG_CLICKED_D_3:{
					recorder.trackControlSwitch(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getBoolean(methodItem.getArg3()));
					break;
				}
				case CTRL_LONG_CLICKED_D_4:{
					recorder.trackControlSwitch(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getBoolean(methodItem.getArg3()), (String[])methodItem.getArg4());
					break;
				}
				case ITEM_SELECTED_Q_5:{
					recorder.trackControlSelect(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getString(methodItem.getArg3()), ValueUtils.getInt(methodItem.getArg4()), ValueUtils.getBoolean(methodItem.getArg5()));
					break;
				}
				case ITEM_SELECTED_Q_6:{
					recorder.trackControlSelect(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getString(methodItem.getArg3()), ValueUtils.getInt(methodItem.getArg4()), 
							ValueUtils.getBoolean(methodItem.getArg5()), (String[])methodItem.getArg6());
					break;
				}
				case ITEM_SELECTED_D_4:{
					recorder.trackControlSelect(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getInt(methodItem.getArg3()), ValueUtils.getBoolean(methodItem.getArg4()));
					break;
				}
				case ITEM_SELECTED_D_5:{
					recorder.trackControlSelect(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							ValueUtils.getInt(methodItem.getArg3()), ValueUtils.getBoolean(methodItem.getArg4()), 
							(String[])methodItem.getArg5());
					break;
				}
				case PUSH_ARRIVE:{
					recorder.trackPushArrive(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), 
							(String[])methodItem.getArg2());
					break;
				}
				case PUSH_DISPLAY:{
					recorder.trackPushDisplay(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), 
							(String[])methodItem.getArg2());
					break;
				}
				case PUSH_VIEW:{
					recorder.trackPushView(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), 
							(String[])methodItem.getArg2());
					break;
				}
				case SEARCH_KEYWORD:{
					recorder.trackKeyword(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							(String[])methodItem.getArg3());
					break;
				}
				case ON_CAUGH_EXCEPTION:{
					recorder.onCaughtException((Throwable)methodItem.getArg1());
					break;
				}
				case SHARE:{
					recorder.trackWeiboShare(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()), ValueUtils.getString(methodItem.getArg2()), 
							(String[])methodItem.getArg3());
					break;
				}
				case USER_REGISTER:{
					recorder.trackLogin(methodItem.getTimestamp(), ValueUtils.getString(methodItem.getArg1()),
							(String[])methodItem.getArg2());
					break;
				}
				case KEEP_KVS:{
					recorder.keepKvs(ValueUtils.getString(methodItem.getArg1()), (String[])methodItem.getArg2());
					break;
				}
				case UNKEEP_KVS:{
					recorder.unKeepKvs(ValueUtils.getString(methodItem.getArg1()), (String[])methodItem.getArg2());
					break;
				}
				case PUT_KVS:{
					recorder.putKvs(ValueUtils.getString(methodItem.getArg1()), methodItem.getArg2());
					break;
				}
				case FORCE_UPLOAD:{
					recorder.setLogLevel(7);
					break;
				}
	
				// Unknown types do nothing but still count as handled for the counter reset below.
				default:
					;
			}
			
			//There is new task dispatched. recover queue at next time should be clean recoverQueueSize and then recorder the new recoverQueueSize.
			recoverQueueSize = -1;
			recoverTimes = 0;
		}
	}
	
	/**
	 * UT.init uses this to set the app key, secret and channel directly, outside the queue.
	 */
	public EventTracker getRecorder(){
		return recorder;
	}
	
	/**
	 * Only the first call acts; after it enqueue drops items, and startDispatch and recoverQueue
	 * do nothing. A nonzero remaining size is logged.
	 */
	public void shutdown(){
		if(!queue.isShutdown()){
			queue.shutdown();
			
			int queueSize = queue.getQueueSize();
			if(queueSize > 0){
				Logger.log(1, "Buried event is not dispatched.", "(Size:"+queueSize+")Please be attention and check(Whether uninitialized).");
			}
		}	
	}
	
}
