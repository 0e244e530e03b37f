/*
 * Turns app tracking calls (page lifecycle, control taps, downloads, pushes, shares, GPS, trade,
 * login) into buffered and dispatched events. Each event-emitting method funnels through
 * trackPageEvent, which stringifies arguments, and then sendPageEvent, which escapes, resolves the
 * page to a 'Page_'-prefixed name, filters, validates, buffers and dispatches with a running
 * sequence number. Lifecycle methods share state through CoreHub.pageState() and
 * CoreHub.appState(). enterPage registers the key, leaves the previous page and emits 2001.
 * leavePage emits 2002 and, when another package's activity is on top or the screen is off, marks
 * the app as background and writes APP_STATUS to prefs. Ids 2000–3000, 1009 and 1010 are dropped
 * while the app is background, so lifecycle methods flip that flag before or after sending as
 * needed.
 */
package com.ut.core;

import android.content.ComponentName;

import com.ut.APPSTATUS;
import com.ut.UT;
import com.ut.base.BaseComponent;
import com.ut.core.prefs.PrefsStore;
import com.ut.module.format.TraceValidator;
import com.ut.page.PageNames;
import org.ut.android.utils.ActivityUtils;
import org.ut.android.utils.AndroidVersion;
import org.ut.android.utils.StringUtils;
import org.ut.android.utils.ValueUtils;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

public class EventTracker extends BaseComponent {

	/**
	 * Sequence number handed to each dispatched event. It starts at 0 and grows by one only after
	 * a logEvent call, so events that are dropped, or only buffered, use no number.
	 */
	private long eventSequence;
	/**
	 * Optional callback; null means no notification is sent. sendPageEvent calls it after
	 * dispatching ids 1002, 1003 and 1009.
	 */
	private DataReadyListener dataReadyListener;
	
	public EventTracker(AppRuntime aRuntime) {
		super(aRuntime);
		eventSequence = 0;
		dataReadyListener = null;
	}

	
	public void setDataReadyListener(DataReadyListener pUvDataReadyListener)
	{
		dataReadyListener = pUvDataReadyListener;
	}
	
	public void setLogLevel(int level){
		CoreHub.sessionControl().setLogLevel(level);
	}

	/**
	 * A nick that fails TraceValidator.isValidArg is logged and dropped; otherwise the nick and
	 * extra key-value strings go to page state.
	 */
	public void updateUserAccount(Date opTime, String userNick, String... kvs){
		if(!TraceValidator.isValidArg(userNick)) {
			Logger.error(1, "ArgsError","Usernick can not be '\\n' or \"||\"");
			return;
		}
		CoreHub.pageState().updateUserAccount(userNick, kvs);
	}
	
	/**
	 * Only the lower bounds of the coordinates are checked, along with the page argument. It then
	 * sends event 1005 with longitude as arg1 and latitude as arg2, each turned into a string by
	 * trackPageEvent.
	 */
	public void updateGpsInfo(Date opTime, String pageKeyOrPageName, double longitude, double latitude, String... kvs) {
		if(longitude < -180.0D) {
			Logger.log(2, "UpdateGPSInfo", "Longitude not less than -180.");
			return;
		}
		if(latitude < -90.0D) {
			Logger.log(2, "UpdateGPSInfo", "Latitude not less than -90.");
			return;
		}
		if((StringUtils.isEmpty(pageKeyOrPageName)) || (pageKeyOrPageName.equals("-"))) {
			Logger.log(2, "UpdateGPSInfo", "The pageKeyOrPageName can not be empty or '-'.");
			return;
		}
		trackPageEvent(opTime, pageKeyOrPageName, 1005, Double.valueOf(longitude), Double.valueOf(latitude), null, kvs);
	}

	/**
	 * Convenience overloads fill missing args and kvs with null; sendPageEvent later turns empty
	 * args into '-'.
	 */
	public void trackPageEvent(Date opTime, String pageName, int eventID) {
		trackPageEvent(opTime, pageName, eventID, null, null, null, (String[])null);
	}
	  
	public void trackPageEvent(Date opTime, String pageName, int eventID, Object arg) {
		trackPageEvent(opTime, pageName, eventID, arg, null, null, (String[])null);
	}
	  
	public void trackPageEvent(Date opTime, String pageName, int eventID, Object arg1, Object arg2) {
		trackPageEvent(opTime, pageName, eventID, arg1, arg2, null, (String[])null);
	}
	  
	public void trackPageEvent(Date opTime, String pageName, int eventID, Object arg1, Object arg2, Object arg3) {
		trackPageEvent(opTime, pageName, eventID, arg1, arg2, arg3, (String[])null);
	}
	
	/**
	 * Page-less events pass a null page, so sendPageEvent falls back to the current page and drops
	 * the event when no page has been entered.
	 */
	public void trackEvent(Date opTime, int eventID) {
		trackEvent(opTime, eventID, null, null, null, (String[])null);
	}
	  
	public void trackEvent(Date opTime, int eventID, Object arg) {
		trackEvent(opTime, eventID, arg, null, null, (String[])null);
	}
	  
	public void trackEvent(Date opTime, int eventID, Object arg1, Object arg2) {
		trackEvent(opTime, eventID, arg1, arg2, null, (String[])null);
	}
	  
	public void trackEvent(Date opTime, int eventID, Object arg1, Object arg2, Object arg3) {
		trackEvent(opTime, eventID, arg1, arg2, arg3, (String[])null);
	}
	  
	public void trackEvent(Date opTime, int eventID, Object arg1, Object arg2, Object arg3, String... kvs) {
		trackPageEvent(opTime, null, eventID, arg1, arg2, arg3, kvs);
  	}
	
	/**
	 * An empty key or secret is ignored silently. One that fails validation is logged, and then
	 * neither value is stored, so both are set together or not at all.
	 */
	public void setKey(String appKey, String appSecret){
		if(StringUtils.isEmpty(appKey) || StringUtils.isEmpty(appSecret))
			return;
		if(!TraceValidator.isValidArg(appKey) || !TraceValidator.isValidArg(appSecret)) {
			Logger.error(1, "ArgsError", "Appkey or AppSecret can not be '\\n' or \"||\"");
			return;
		}
		CoreHub.configStore().setAppKey(appKey);
		CoreHub.configStore().setAppSecret(appSecret);
	}
	  
	/**
	 * Core of all event tracking; args arrive already stringified and may be null.
	 */
	void sendPageEvent(Date opTime, String pageName, int eventID, String arg1, String arg2, String arg3, String... auras){
		
		if(!StringUtils.isEmpty(pageName)){
			pageName = PageNames.escapeSpecialChars(pageName.trim());
		}
		if(!StringUtils.isEmpty(arg1)){
			arg1 = PageNames.escapeSpecialChars(arg1.trim());
		}
		if(!StringUtils.isEmpty(arg2)){
			arg2 = PageNames.escapeSpecialChars(arg2.trim());
		}
		if(!StringUtils.isEmpty(arg3)){
			arg3 = PageNames.escapeSpecialChars(arg3.trim());
		}
		// Entries are escaped in place without trimming, so an array passed in by the caller is
		// changed as well.
		if(auras != null){
			for(int i=0; i < auras.length; i++)
				auras[i] = PageNames.escapeSpecialChars(auras[i]);
		}
		
		// Background filter. enterPageInternal clears the background flag before sending 2001 and
		// 1009, and leavePage sends 1010 before setting it, so those events are not lost here.
		if((CoreHub.appState().isBackground()) && (((eventID >= 2000) && (eventID <= 3000)) || (eventID == 1010) || (eventID == 1009))){
			if(CoreHub.configStore().isDebugEnabled()){
				Logger.error(1, "EventID is not permitted in background mode[UTSE].", "Buried in background mode, does not allow page event.");
			}
			return;
		}
	    
		// A null or empty page falls back to the current page. From here on, pageName keeps the
		// unmapped name while page is mapped and prefixed.
		if(StringUtils.isEmpty(pageName)){
			pageName = CoreHub.pageState().getCurrentPage();
		}

		String page = pageName;

		// Names starting with 'com.' are treated as page keys and replaced by the name bound to
		// that key.
		if((!StringUtils.isEmpty(page)) && (page.startsWith("com."))){
			if(!page.startsWith("Page_")){
				page = CoreHub.pageState().getPageName(page);
			}
		}

		// Adds the 'Page_' prefix, e.g. 'Home' becomes 'Page_Home'. After this step and the check
		// below, page is non-empty, is not '-', and starts with 'Page_'.
		if((!StringUtils.isEmpty(page)) && (!page.equals("-")) && (!page.startsWith("Page_"))){
			page = "Page_" + page;
		}

		// When no page can be resolved, the event is dropped; the error is logged only in debug
		// mode while in the foreground.
		if((StringUtils.isEmpty(page)) || (page.equals("-"))){
			if((CoreHub.configStore().isDebugEnabled()) && (!CoreHub.appState().isBackground())){
				Logger.error(1, "PageNameUndefinedException", String.format("Please call enter(UT.Page.enter) method first.(EentID:%s,arg1:%s,arg2:%s,arg3:%s)", eventID, arg1, arg2, arg3));
			}

			return;
		}

		// Validation runs on pageName as given or taken from the current page, not on the mapped
		// page.
		if(!TraceValidator.isValidTrace(pageName, eventID, arg1, arg2, arg3, auras)){
			Logger.error(1, "TraceFormatError", String.format("Args can not contain the \"dep\" and \"idx\".PageName,arg1,arg2,arg3 can not contain \"||\" and \"\\n\".\n(PageName:%s,EventID:%s,arg1:%s,arg2:%s,arg3:%s,kvs:%s)", pageName, eventID, arg1, arg2, arg3, TraceValidator.joinKvs(auras)));
			return;
		}
	    
		// Debug-only page recording: for 2001 and 2002 the part after the first underscore is
		// recorded, e.g. 'Page_Home' records 'Home'.
		if(CoreHub.configStore().isDebugEnabled()){
			if(page.contains("_")){
				int pos = page.indexOf('_');
				if((pos > 0) && ((eventID == 2001) || (eventID == 2002))){
					CoreHub.eventLogger().recordPage(page.substring(pos + 1));
				}
			}else{
				CoreHub.eventLogger().recordPage(page);
			}
		}

		// Empty args become '-' before buffering, so the control check below treats an empty
		// control name and '-' alike.
		if(StringUtils.isEmpty(arg1)){
			arg1 = "-";
		}

		if(StringUtils.isEmpty(arg2)){
			arg2 = "-";
		}

		if(StringUtils.isEmpty(arg3)){
			arg3 = "-";
		}

		// Every event that passes the checks is buffered, including control events that are not
		// dispatched below.
		CoreHub.eventBuffer().add(page, eventID, arg1, arg2, arg3, auras);
		// control events (2100-2200) are sent with the page-prefixed control name and the last control name
		if((eventID > 2200) || (eventID < 2100) || ((eventID & 0x834) != 2100)){
			 CoreHub.eventDispatcher().logEvent(opTime, eventSequence, page, eventID, arg1, arg2, arg3, auras);

			if(((eventID == 1003) || (eventID == 1002) || (eventID == 1009)) && (dataReadyListener != null))
			{
				dataReadyListener.onPageEvent(eventID);
			}
			eventSequence = eventSequence + 1L;
		}else{
			// arg1 holds '-' here when the caller gave no control name, so the event is rejected
			// after it has already been buffered.
			if((StringUtils.isEmpty(arg1)) || (arg1.equals("-"))){
				Logger.error(1, "ControlNameUndefinedException", "The controls buried point, check the transmission control name is the empty value or '-'");
				return;
			}

			// Debug-only: records the part after the first '-', e.g. 'Button-Buy' records 'Buy'. A
			// name whose only '-' is at position 0 records nothing.
			if(CoreHub.configStore().isDebugEnabled()){
				String controlName = arg1;
				if(controlName.contains("-")){
					int pos = controlName.indexOf('-');
					if(pos > 0){
						CoreHub.eventLogger().recordControl(controlName.substring(pos + 1));
					}
				}else{
					CoreHub.eventLogger().recordControl(controlName);
				}
			}

			// A control name ending in '-' is neither dispatched nor counted, and does not update
			// the last control.
			if(!arg1.endsWith("-")){
				// Example: page 'Page_Home' and arg1 'Button-Buy' give 'Page_Home_Button-Buy'.
				arg1 = page + "_" + arg1;
				// The previous control replaces the caller's arg2 in the dispatched event; '-'
				// when none is known.
				String lastControlName = CoreHub.pageState().getLastControlName();
				if(StringUtils.isEmpty(lastControlName)){
					lastControlName = "-";
				}
				String[] keepKeys = null;
				// Keep keys come from pageName when it is a 'com.' page key, or from the current
				// page key when pageName names the current page; otherwise no kept values are
				// attached.
				if(pageName != null){
					if(pageName.startsWith("com.")){
						keepKeys = CoreHub.pageState().getKeepKeys(pageName);
					}else if(pageName.equals(CoreHub.pageState().getCurrentPage())){
						keepKeys = CoreHub.pageState().getKeepKeys(CoreHub.pageState().getCurrentPageKey());
					}
				}
	
				if(keepKeys != null){
					String[] kvs = CoreHub.pageState().getKeepValues(keepKeys);
					if(kvs != null){
						// The merged array lists the caller's entries first, then the kept values,
						// e.g. ['a=1'] and ['b=2'] give ['a=1','b=2'].
						if(auras == null){
							auras = kvs;
						}else{
							String[] new_auras = new String[kvs.length + auras.length];
							System.arraycopy(auras, 0, new_auras, 0, auras.length);
							System.arraycopy(kvs, 0, new_auras, auras.length, kvs.length);
							auras = new_auras;
						}
					}

				}

				CoreHub.eventDispatcher().logEvent(opTime, eventSequence, page, eventID, arg1, lastControlName, arg3, auras);
				eventSequence = eventSequence + 1L;
				// Stored after dispatch, so this event carried the previous control and the next
				// control event carries this one.
				CoreHub.pageState().setLastControl(arg1);
			}
		}
	}
	
	/**
	 * Ids of zero or below are ignored; the Object args are stringified with ValueUtils.stringOf
	 * before sendPageEvent.
	 */
	public void trackPageEvent(Date opTime, String pageName, int eventID, Object arg1, Object arg2, Object arg3, String... kvs){
		if (eventID > 0){
			sendPageEvent(opTime, pageName, eventID, ValueUtils.stringOf(arg1), ValueUtils.stringOf(arg2), ValueUtils.stringOf(arg3), kvs);
		}
	}
	
	/**
	 * Sends 8001 on 'Page_Trade' with the order id as arg1; an empty id only logs an error.
	 */
	public void trackTrade(Date opTime, String bizOrderID, String... kvs){
		if(!StringUtils.isEmpty(bizOrderID)){
			trackPageEvent(opTime, "Page_Trade", 8001, bizOrderID, null, null, kvs);
		}else{
			Logger.error(1, "TradeInvalidException", "BizOrderID can not be empty.");
		}
	}
	
	/**
	 * Registers the key first, which sends 2003. It uses the name from PageNames.lookupPageName
	 * when there is one and the key itself otherwise. After an empty or '-' key, this method logs
	 * and stops before entering.
	 */
	public void enterPage(Date opTime, String pageKey, String... keepValues){
		if(PageNames.lookupPageName(pageKey) != null)
			registerPage(opTime, pageKey, PageNames.lookupPageName(pageKey));
		else
			registerPage(opTime, pageKey, pageKey);
		if((StringUtils.isEmpty(pageKey)) || (pageKey.equals("-"))) {
			Logger.error(1, "PageKeyUndefinedException", "Please check the page key is empty or '-'.");
			return;
		}
		String pageName = CoreHub.pageState().getPageName(pageKey);
		enterPageInternal(opTime, pageKey, pageName, keepValues);
	}
	
	/**
	 * Emits 2001 for pageKey under pageName. It first leaves the current page when the page state
	 * is not locked and that page's key differs from this one.
	 */
	public void enterPageInternal(Date opTime, String pageKey, String pageName, String... keepValues){
		if ((StringUtils.isEmpty(pageName)) || (pageName.equals("-"))){
			Logger.error(1, "PageNameUndefinedException", String.format("Please call enter(UT.Page.enter) method first.(PageKey:%s)", pageKey));
			return;
		}
		if(!pageName.startsWith("Page_")){
			pageName = "Page_" + pageName;
		}
		if (StringUtils.isEmpty(pageKey)){
			Logger.error(1, "PageKeyUndefinedException", "Please check the enter method passed the name of the page is empty value or '-'");
			return;
		}
		if (!StringUtils.isEmpty(CoreHub.pageState().getCurrentPage())){
			String lastPageKey = CoreHub.pageState().getCurrentPageKey();

			if ((!CoreHub.pageState().isPageLocked()) && (!pageKey.equals(lastPageKey)))
				leavePage(opTime, lastPageKey);
		}
	    
		String arg1;
	    
		// Referrer: when the key equals the last page key, the last page name is used; otherwise
		// the current page, read before the new key is bound. It becomes '-' when empty.
		if (CoreHub.pageState().getLastPageKey().equals(pageKey))
			arg1 = CoreHub.pageState().getLastPageName();
		else {
			arg1 = CoreHub.pageState().getCurrentPage();
		}
		if (StringUtils.isEmpty(arg1)) {
			arg1 = "-";
		}
		// The last control tapped travels as arg2, e.g. 'Page_Home_Button-Buy' when a control
		// event preceded this enter.
		String arg2 = CoreHub.pageState().getLastControlName();
		if (StringUtils.isEmpty(arg2)) {
			arg2 = "-";
		}
	    
		CoreHub.pageState().bindPageName(pageKey, pageName);
	    
		// Kept values for this key are appended after the caller's keepValues.
		String[] keepKeys = CoreHub.pageState().getKeepKeys(pageKey);
		if(keepKeys != null){
			String[] kvs = CoreHub.pageState().getKeepValues(keepKeys);
			if(kvs != null){
				if(keepValues == null){
					keepValues = kvs;
				}else{
					String[] new_kvs = new String[kvs.length + keepValues.length];
					System.arraycopy(keepValues, 0, new_kvs, 0, keepValues.length);
					System.arraycopy(kvs, 0, new_kvs, keepValues.length, kvs.length);
					keepValues = new_kvs;
				}
			}

		}

		// coming back from the background (or a screen switched off): the page comes from "Page_Background"
		if(CoreHub.appState().isBackground()){
			// Cleared before sending; otherwise sendPageEvent would drop 2001 and 1009 as
			// background events.
			CoreHub.appState().setBackground(false);
			// arg1 is 'Page_Background' in place of the referrer.
			trackPageEvent(opTime, CoreHub.pageState().getCurrentPage(), 2001, "Page_Background", arg2, null, keepValues);
			// 1009 goes to the current page, or to 'Page_UT' when none is set.
			if (StringUtils.isEmpty(CoreHub.pageState().getCurrentPage()))
				trackPageEvent(opTime, "Page_UT", 1009, null, null, null, (String[])null);
			else {
				trackPageEvent(opTime, CoreHub.pageState().getCurrentPage(), 1009, null, null, null, (String[])null);
			}
			// When prefs are unavailable, APP_STATUS is left as it was.
			PrefsStore prefs = CoreHub.prefsHolder().getPrefs();
			if (prefs != null) {
				prefs.putString("APP_STATUS", APPSTATUS.RUNNING.toString());
				prefs.commit();
			}
		} else {
			trackPageEvent(opTime, pageName, 2001, arg1, arg2, null, keepValues);
		}

		// A pending flush resets page state once, after the enter events have been sent.
		if (CoreHub.appState().needsFlush()) {
			CoreHub.sessionControl().resetPageState();
			CoreHub.appState().setNeedsFlush(false);
		}
	}
	
	/**
	 * For an entered page, sends 2002 with the time since enter. When the top activity belongs to
	 * another package, it also moves the app to background.
	 */
	public void leavePage(Date opTime, String pageKey, String... kvs){
		if (!StringUtils.isEmpty(pageKey))
		{
			String pageName = CoreHub.pageState().getPageName(pageKey);
			if ((StringUtils.isEmpty(pageName)) || (pageName.equals("-"))){
				Logger.error(1, "PageNameUndefinedException", String.format("Please call enter(UT.Page.enter) method first.(PageKey:%s).", pageKey));
				return;
			}
			// the app goes to the background when the top activity belongs to another package
			boolean cnFlag = false;
			// A null top activity counts as staying in the app.
			ComponentName cn = ActivityUtils.getTopActivity(CoreHub.getContext());
			if(cn != null)
				 cnFlag = !cn.getPackageName().equals(CoreHub.getContext().getPackageName());
			// A key that was never entered emits nothing.
			if (CoreHub.pageState().isPageEntered(pageKey)){
				long duration = CoreHub.pageState().getPageDuration();
				String[] keepKeys = CoreHub.pageState().getKeepKeys(pageKey);
				if(keepKeys != null){
					String[] keepValues = CoreHub.pageState().getKeepValues(keepKeys);
					if(keepValues != null){
						if(kvs == null){
							kvs = keepValues;
						}else{
							String[] new_kvs = new String[keepValues.length + kvs.length];
							System.arraycopy(kvs, 0, new_kvs, 0, kvs.length);
							System.arraycopy(keepValues, 0, new_kvs, kvs.length, keepValues.length);
							kvs = new_kvs;
						}
					}
				}
				if(cnFlag){
					// The duration goes in arg1 as a string. Zero or negative means no enter was
					// recorded, and only an error is logged.
					if (duration > 0L){
						trackPageEvent(opTime, pageName, 2002, duration + "", null, null, kvs);
					}else{
						Logger.error(1, "Method is not called Exception", String.format("Please call UT.Page.enter first(PageKey:%s).", pageKey));
					}
					// Only a leave that finds the app not yet in background sends 1010. It is sent
					// before setBackground(true) so the background filter does not drop it, and
					// the current page becomes 'Page_UT'.
					if (!CoreHub.appState().isBackground()){
						trackPageEvent(opTime, pageName, 1010, CoreHub.pageState().getLastDuration(), null, null, (String[])null);
						CoreHub.sessionControl().setCurrentPage("Page_UT");
						PrefsStore prefs = CoreHub.prefsHolder().getPrefs();
						if (prefs != null) {
							prefs.putString("APP_STATUS", APPSTATUS.IN_BACKGROUND.toString());
							prefs.commit();
						}
						CoreHub.appState().setBackground(true);
						flushSession();
					}
				}else{
					if (duration > 0L) {
						trackPageEvent(opTime, pageName, 2002, duration + "", null, null, kvs);
					}else{
						Logger.error(1, "Method is not called Exception", String.format("Please call UT.Page.enter first(PageKey:%s).", pageKey));
					}
				}
			}
		}else{
			Logger.error(1, "PageKeyUndefinedException", "Please check page Key passed to the leave method is empty");
		}
	    
		// Runs even after the empty-key error, but not after the undefined-name return above.
		if((AndroidVersion.getSdkVersion() >= 7) && (AndroidVersion.isScreenOff(CoreHub.getContext()))){
			onScreenOff(opTime);
		}
	}
	
	/**
	 * Same background transition as leavePage, but on 'Page_UT' and with status SCREEN_OFF. It is
	 * skipped when the app state already reports screen off.
	 */
	private void onScreenOff(Date opTime){
		if (!CoreHub.appState().isScreenOff()){
			trackPageEvent(opTime, "Page_UT", 1010, CoreHub.pageState().getLastDuration(), null, null, (String[])null);
			CoreHub.sessionControl().setCurrentPage("Page_UT");
			PrefsStore prefs = CoreHub.prefsHolder().getPrefs();
			if (prefs != null) {
				prefs.putString("APP_STATUS", APPSTATUS.SCREEN_OFF.toString());
				prefs.commit();
			}
			CoreHub.appState().setBackground(true);
			flushSession();
		}
	}
	
	/**
	 * Sets log level 8 through the session control and commits prefs when available; called after
	 * each background transition.
	 */
	private void flushSession(){
		setLogLevel(8);
		PrefsStore prefs = CoreHub.prefsHolder().getPrefs();
		if (prefs != null)
			prefs.commit();
	}
	
	/**
	 * Sends 2004 with the finish duration when page state allows the key to be destroyed; the same
	 * screen-off check as leavePage follows.
	 */
	public void destroyPage(Date opTime, String pageKey, String... kvs){
		if (!StringUtils.isEmpty(pageKey)) {
			String pageName = CoreHub.pageState().getPageName(pageKey);
			if ((StringUtils.isEmpty(pageName)) || (pageName.equals("-"))){
				Logger.error(1, "PageNameUndefinedException", String.format("Please call enter(UT.Page.enter) method first.(PageKey:%s).", pageKey));
				return;
			}
			long duration = CoreHub.pageState().getPageFinishDuration(pageKey);
			if(CoreHub.pageState().isPageDestroyable(pageKey)){
				if(duration > 0L){
					trackPageEvent(opTime, pageName, 2004, duration, null, null, kvs);
				}else{
					Logger.error(1, "Method is not called Exception", String.format("Please call UT.Page.enter first(PageKey:%s).", pageKey));
				}
			}
		}else {
			Logger.error(1, "PageKeyUndefinedException", "Please check page Key passed to the destroy method is empty");
		}
	    
		if (AndroidVersion.getSdkVersion() >= 7) {
			if (AndroidVersion.isScreenOff(CoreHub.getContext())) {
				onScreenOff(opTime);
			}
		}
	}
	
	/**
	 * Binds the key to the 'Page_'-prefixed name and sends 2003. An empty key, or an empty or '-'
	 * name, logs and sends nothing.
	 */
	public void registerPage(Date opTime, String pageKey, String pageName){
		if (StringUtils.isEmpty(pageKey)) {
			Logger.error(1, "PageKeyUndefinedException", "Please check page Key passed to the enter method is empty");
			return;
		}

		if ((StringUtils.isEmpty(pageName)) || (pageName.equals("-")))
		{
			Logger.error(1, "PageNameUndefinedException", String.format("Please check PageKey corresponding page has defined(PageKey:%s).", pageKey));
			return;
		}

		if (!pageName.startsWith("Page_")) {
			pageName = "Page_" + pageName;
		}
		CoreHub.pageState().mapPageKey(pageKey, pageName);
		trackPageEvent(opTime, pageName, 2003, null, null, null, (String[])null);
	}
	
	public void setChannel(String channel){
		if(!StringUtils.isEmpty(channel)){
			if(!TraceValidator.isValidArg(channel)) {
				Logger.error(1, "ArgsError", "Channel can not be '\\n' or \"||\"");
				return;
			}
			int atPos = channel.indexOf("@");
			if(atPos > 0){
				CoreHub.configStore().setChannel(channel.substring(0, atPos));
			}else{
				CoreHub.configStore().setChannel(channel);
			}
		}
	}
	
	public void turnOffCrashCatcher(){
		CoreHub.crashCatcher().turnOff();
	}
	
	public void turnOnCrashCatcher(){
		CoreHub.crashCatcher().turnOn();
	}
	
	public void setOnCrashCaughtListener(UT.CrashHandler.OnCrashCaughtListener listener){
		CoreHub.crashCatcher().setOnCrashCaughtListener(listener);
	}
	
	public void trackDownload(Date opTime, String aCategory, String aItemId, long aSize, long aTimeConsumer, boolean aIsContinue){
		trackDownload(opTime, aCategory, aItemId, aSize, aTimeConsumer, null, null, aIsContinue);
	}
	
	/**
	 * Sends 4008 on 'Page_UT' with item id, size and time as args. Start and finish entries are
	 * added only when both dates are non-empty, e.g. 'start=a', 'finish=b', 'continue=true',
	 * 'category=c'.
	 */
	public void trackDownload(Date opTime, String category, String itemId, long size, long timeConsumer, String startDate, String finishDate, boolean isContinue){
		if(StringUtils.isEmpty(category) || category.equals("-")){
			Logger.error(1, "Category Name Error", "The download category can not be empty or '-'.");
			return;
		}
		if(StringUtils.isEmpty(itemId) || itemId.equals("-")){
			Logger.error(1, "Item ID Error", "The download item id can not be empty or '-'.");
			return;
		}
		if(size < 0L){
			Logger.error(1, "Size Format Error", "The size of the download content can not be less than 0.");
			return;
		}
		if(timeConsumer < 0L){
			Logger.error(1, "Time Format Error", "Download time consumption can not be less than 0.");
			return;
		}
		if(!StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(finishDate)){
			trackPageEvent(opTime, "Page_UT", 4008, itemId, size, timeConsumer, new String[] { "start" + "=" + startDate, "finish" + "=" + finishDate, "continue" + "=" + isContinue, "category" + "=" + category });
		}else{
			trackPageEvent(opTime, "Page_UT", 4008, itemId, size, timeConsumer, new String[] { "continue" + "=" + isContinue, "category" + "=" + category });
		}
	}
	
	/**
	 * Sets a fixed last control name, so the next enter or control event carries it as arg2.
	 */
	public void goBack(){
		CoreHub.pageState().setLastControl("Page_Ut_Button_SystemBack");
	}
	
	public void updateUTCookie(String aUrl, Map<String, String> kvs){
		CoreHub.cookieManager().updateUTCookie(aUrl, kvs);
	}
	
	public void updateUTSIDToCookie(String aUrl){
		CoreHub.cookieManager().updateUTSIDToCookie(aUrl);
	}
	
	public void trackControlEvent(Date opTime, String pageKeyOrPageName, String control, String controlName, boolean unused) {
		trackControlEvent(opTime, pageKeyOrPageName, control, controlName, false, (String[])null);
	}
	
	/**
	 * arg1 is the name after 'OldControl-' when that prefix is present, e.g. 'OldControl-Tab'
	 * gives 'Tab'. Otherwise it is control and name joined by '-', e.g. 'Button-Buy'. Event 2101
	 * takes the control branch of sendPageEvent.
	 */
	public void trackControlEvent(Date opTime, String pageKeyOrPageName, String control, String controlName, boolean unused, String... keepValues) {
		trackPageEvent(opTime, pageKeyOrPageName, 2101, controlName.startsWith("OldControl-") ? controlName.substring("OldControl-".length(), controlName.length()) : control + "-" + controlName, null, null, keepValues);
	}
	
	public void trackControlEvent(Date opTime, String control, String controlName, boolean unused) {
		trackControlEvent(opTime, control, controlName, false, (String[])null);
	}
	
	/**
	 * Same naming as above, sent on the current page.
	 */
	public void trackControlEvent(Date opTime, String control, String controlName, boolean unused, String... keepValues){
		String arg1 = controlName.startsWith("OldControl-") ? controlName.substring("OldControl-".length(), controlName.length()) : control + "-" + controlName;
		trackPageEvent(opTime, CoreHub.pageState().getCurrentPage(), 2101, arg1, null, null, keepValues);
	}
	
	public void trackControlSwitch(Date opTime, String pageKeyOrPageName, String control, String controlName, boolean unused) {
		trackControlSwitch(opTime, pageKeyOrPageName, control, controlName, false, (String[])null);
	}
	
	/**
	 * Same naming as trackControlEvent, with event 2103.
	 */
	public void trackControlSwitch(Date opTime, String pageKeyOrPageName, String control, String controlName, boolean unused, String... keepValues){
		String arg1 = controlName.startsWith("OldControl-") ? controlName.substring("OldControl-".length(), controlName.length()) : control + "-" + controlName;
		trackPageEvent(opTime, pageKeyOrPageName, 2103, arg1, null, null, keepValues);
	}
	
	public void trackControlSwitch(Date opTime, String control, String controlName, boolean unused) {
		trackControlSwitch(opTime, control, controlName, false, (String[])null);
	}
	
	public void trackControlSwitch(Date opTime, String control, String controlName, boolean unused, String... keepValues){
		String arg1 = controlName.startsWith("OldControl-") ? controlName.substring("OldControl-".length(), controlName.length()) : control + "-" + controlName;
		trackPageEvent(opTime, CoreHub.pageState().getCurrentPage(), 2103, arg1, null, null, keepValues);
	}
	
	public void trackControlSelect(Date opTime, String pageKeyOrPageName, String control, String controlName, int selectedIndex, boolean unused) {
		trackControlSelect(opTime, pageKeyOrPageName, control, controlName, selectedIndex, false, (String[])null);
	}
	
	/**
	 * Sends 2102 with the selected index as arg3.
	 */
	public void trackControlSelect(Date opTime, String pageKeyOrPageName, String control, String controlName, int selectedIndex, boolean unused, String... keepValues){
		trackPageEvent(opTime, pageKeyOrPageName, 2102, control + "-" + controlName, CoreHub.pageState().getLastControlName(), selectedIndex, keepValues);
	}
	
	public void trackControlSelect(Date opTime, String control, String controlName, int selectedIndex, boolean unused) {
		trackControlSelect(opTime, control, controlName, selectedIndex, false, (String[])null);
	}
	
	public void trackControlSelect(Date opTime, String control, String controlName, int selectedIndex, boolean unused, String... keepValues){
		String arg1 = controlName.startsWith("OldControl-") ? controlName.substring("OldControl-".length(), controlName.length()) : control + "-" + controlName;
		trackPageEvent(opTime, CoreHub.pageState().getCurrentPage(), 2102, arg1, CoreHub.pageState().getLastControlName(), selectedIndex, keepValues);
	}
	
	/**
	 * Push events 4002, 4003 and 4004 share the same check: an empty or '-' category logs and
	 * sends nothing.
	 */
	public void trackPushArrive(Date opTime, String pushCategoryName, String... kvs){
		if(StringUtils.isEmpty(pushCategoryName) || pushCategoryName.equals("-")){
			Logger.error(1, "PushArrive", "The pushCategoryName can not be empty or '-'");
			return;
		}
		trackPageEvent(opTime, "Page_UT", 4002, pushCategoryName, null, null, kvs);
	}
	
	public void trackPushDisplay(Date opTime, String pushCategoryName, String... kvs){
		if(StringUtils.isEmpty(pushCategoryName) || pushCategoryName.equals("-")){
			Logger.error(1, "PushDisplay", "The pushCategoryName can not be empty or '-'");
			return;
		}
		trackPageEvent(opTime, "Page_UT", 4003, pushCategoryName, null, null, kvs);
	}
	
	public void trackPushView(Date opTime, String pushCategoryName, String... kvs){
		if(StringUtils.isEmpty(pushCategoryName) || pushCategoryName.equals("-")){
			Logger.error(1, "PushView", "The pushCategoryName can not be empty or '-'");
			return;
		}
		trackPageEvent(opTime, "Page_UT", 4004, pushCategoryName, null, null, kvs);
	}
	
	/**
	 * An empty or '-' keyword is sent as 'Empty'. The keyword is URL-encoded with the platform
	 * default charset by the single-argument URLEncoder.encode, then escaped again in
	 * sendPageEvent.
	 */
	public void trackKeyword(Date opTime, String keywordCategory, String keyword, String... aura){
		trackPageEvent(opTime, "Page_UT", 4005, keywordCategory, URLEncoder.encode(StringUtils.isEmpty(keyword) || keyword.equals("-") ? "Empty" : keyword), null, aura);
	}
	
	/**
	 * Forwarded only when a crash catcher exists.
	 */
	public void onCaughtException(Throwable ex){
		if(CoreHub.crashCatcher() != null){
			CoreHub.crashCatcher().onCaughtException(ex);
		}
	}
	
	/**
	 * Sends 5001 with the share type and the URL-encoded content; empty or '-' content is
	 * rejected.
	 */
	public void trackWeiboShare(Date opTime, String weiboType, String shareContent, String... kvs){
		if(StringUtils.isEmpty(shareContent) || shareContent.equals("-")){
			Logger.error(1, "WeiboShare", "The shareContent can not be empty or '-'");
			return;
		}
		trackPageEvent(opTime, "Page_UT", 5001, weiboType, URLEncoder.encode(shareContent), null, kvs);
	}
	
	/**
	 * Sends 1006 with the nick as arg1, without the isValidArg check that updateUserAccount
	 * applies.
	 */
	public void trackLogin(Date opTime, String userNick, String... kvs){
		trackPageEvent(opTime, "Page_UT", 1006, userNick, null, null, kvs);
	}
	
	/**
	 * Keeps keys for pageKey in page state; enter, leave and control events read kept keys through
	 * getKeepKeys and append their values.
	 */
	public void keepKvs(String pageKey, String... keys){
		CoreHub.pageState().keepKeys(pageKey, keys);
	}
	
	public void unKeepKvs(String pageKey, String... keys){
		CoreHub.pageState().removeKeepKeys(pageKey, keys);
	}
	
	public void putKvs(String key, Object obj){
		CoreHub.pageState().putKvs(key, obj);
	}
	
	public void turnOffLogFriendly(){
		CoreHub.configStore().turnOffLogFriendly();
	}
	
	public void turnDebug(){
		CoreHub.configStore().setDebugEnabled(true);
	}
	
	/**
	 * Clears page state, empties the event buffer and finishes the session timer; eventSequence
	 * keeps its value.
	 */
	public void resetSession(){
		Logger.log(2, "Exec", "resetSessionData");
		CoreHub.pageState().reset();
		CoreHub.eventBuffer().clear();
		CoreHub.sessionTimer().finish();
	}
	
	/**
	 * onPageEvent receives the id after the event has been dispatched and before the sequence
	 * number advances.
	 */
	public static abstract interface DataReadyListener{
		public abstract void onPageEvent(int pEventID);
	}
}
