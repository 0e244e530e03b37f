package com.alnonia.mobiledissector.sender.localstorage;

import android.content.Context;

import com.alnonia.mobiledissector.json.CommandInfo;
import com.alnonia.mobiledissector.json.Header;
import com.alnonia.mobiledissector.json.LaunchCommand;
import com.alnonia.mobiledissector.json.Record;
import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WrapCache {	
	// AppPreferences Object
	private AppPreferences cache;
	
	/**
	 * Ctor
	 */
	public WrapCache(Context con) {
		this.cache = new AppPreferences(con);
	}
		
	/**
	 * write launch info to cache
	 * @param launchInfo
	 */
	public void writeLaunchInfo(LaunchCommand launchInfo) {
		
		if (launchInfo != null) {
			this.cache.write("launchinfo", launchInfo.toString());
		}		
	}
	
	/**
	 * read launch info from cache
	 * @return LaunchCommand Object
	 */
	public LaunchCommand readLuanchInfo() {
		
		String value = this.cache.read("launchinfo", "");
		LaunchCommand lc = null;
		if (!value.equals(""))
		{
			try {
				lc = new LaunchCommand(value);
			} catch (JSONException e) {
				TrackerLog.e("GSTracker", e.getMessage());
			}
		}
		
		return lc;
	}

	/**
	 * write header to cache
	 * @param header
	 */
	public void writeHeader(Header header) {
		
		if (header != null) {
			this.cache.write("header", header.toString());
		}		
	}
	
	/**
	 * read header from cache
	 * @return Header Object
	 */
	public Header readHeader() {
		
		String headerInfo = this.cache.read("header", "");
		Header lastHeader = null;
		if (!headerInfo.equals(""))
		{
			try {
				lastHeader = new Header(headerInfo);
			} catch (JSONException e) {
				TrackerLog.e("GSTracker", e.getMessage());
			}
		}
		
		return lastHeader;
	}
	
	
	/**
	 * append a record to all records
	 * @param record
	 */
	public void addToRecords(String record) {
		
		if (record != null && !record.equals("")) {
			
			String allRecord = this.cache.read("allrecord", "");
			
			if (!allRecord.equals("")) {
				allRecord += "|*|" + record;
			} else {
				allRecord = record;
			}
			
			this.cache.write("allrecord", allRecord);
		}	
	}
	
	/**
	 * append a record to all records
	 * @param record
	 */
	public void addToRecords(Record record) {
		addToRecords(record.toString());
	}
	
	/**
	 * write all records
	 * @param list
	 */
	public void writeAllRecords (List<String> list) {
		
		if (list != null) {
			
			StringBuilder sbRecords = new StringBuilder();
			int length = list.size();

			for (int i = 0; i < length; i++) {
				sbRecords.append(list.get(i));
				sbRecords.append("|*|");
			}
			if (sbRecords.length() > 0) {
				sbRecords.delete(sbRecords.length() - 3, sbRecords.length());
			}
			
			this.cache.write("allrecord", sbRecords.toString());
		}
	}
	
	/**
	 * read all records
	 * @return List<String> recordList
	 */
	public List<String> readAllRecords() {	

		String recordList = this.cache.read("allrecord", "");
		List<String> llist = null;
		
		if (!recordList.equals("")) {
			llist = BasicHelper.toList(recordList.split("\\|\\*\\|"));
		}	return llist;
	}
	
	/**
	 * remove the oldest record
	 */
	public void removeLastRecord() {
		List<String> list = this.readAllRecords();
		
		if (list != null) {
			list.remove(0);
			this.writeAllRecords(list);
		}
	}
	
	/**
	 * read length of the stored records
	 * @return int recordSize
	 */
	public int readRecordSize() {	

		String recordList = this.cache.read("allrecord", "");
		int size = recordList.length();
		return size;
	}
	
	/**
	 * add Command into cache
	 * @param command
	 */
	public void addCommandInfo(JSONObject command) {
		if (command == null) return;
		
		CommandInfo ci = null;		
		String commands = this.cache.read("commandinfo", "");
		if (commands.equals("")) {
			ci = new CommandInfo();
		} else {
			try {
				ci = new CommandInfo(commands);
			} catch (JSONException e) {
				TrackerLog.e("GSTracker", e.getMessage());
			}
		}
		
		if (ci != null && ci.length() < 256) {
			ci.put(command);
			this.cache.write("commandinfo", ci.toString());
		}
	}
	
	/**
	 * read all commands
	 * @return CommandInfo Object
	 */
	public CommandInfo readCommandInfo() {
		
		String commands = this.cache.read("commandinfo", "");
		CommandInfo ci = null;

		if (!commands.equals("")) {
			try {
				ci = new CommandInfo(commands);
			} catch (JSONException e) {
				TrackerLog.e("GSTracker", e.getMessage());
			}
		}

		return ci;
		
	}
	/**
	 * write session ID
	 * @param sessionID
	 */
	public void writeSessionID(String sessionID) {
		
		if (sessionID != null && !sessionID.equals("")) {
			this.cache.write("sessionid", sessionID);
		}		
	}
	
	/**
	 * read session ID, generating and storing one if missing
	 * @return SessinID
	 */
	public String readSessionID() {
		
		String sessionId = this.cache.read("sessionid", "");
		if (sessionId.equals("")) {
			sessionId = BasicHelper.generateSessionID();
			writeSessionID(sessionId);
		}
		
		return sessionId;
	}
	
	/**
	 * write TrackerException into cache
	 * @param ex
	 */
	public void addTrackerException(String ex) {

		String trackerExceptionString = this.cache.read("trackerexception", "");

		if (trackerExceptionString.equals("")) {
			trackerExceptionString = "0|*|";
			trackerExceptionString += ex;
		} else {
			trackerExceptionString += "|*|" + ex;
		}
		
		this.cache.write("trackerexception", trackerExceptionString);
		
	}
	
	/**
	 * write all tracker exceptions
	 * @param list
	 */
	public void WriteAllTrackerException(List<String> list) {
		
		if (list != null) {
			
			StringBuilder sbList = new StringBuilder();
			int length = list.size();

			for (int i = 0; i < length; i++) {
				sbList.append(list.get(i));
				sbList.append("|*|");
			}
			if (sbList.length() > 0) {
				sbList.delete(sbList.length() - 3, sbList.length());
			}
			
			this.cache.write("trackerexception", sbList.toString());
		}
	}
	
	/**
	 * read all trackerexception from cache
	 * @return list of messages
	 */
	public ArrayList<String> readTrackerException() {
		
		ArrayList<String> messageList = new ArrayList<String>();

		String message = this.cache.read("trackerexception", "");
		if (!message.equals("")) {
			messageList = BasicHelper.toList(message.split("\\|\\*\\|"));
		}
		
		return messageList;
	}
	
	/**
	 * write uniqueid
	 * @param id
	 */
	public void writeId(String id) {
		
		if (id != null && !id.equals("")) {
			this.cache.write("uniqueid", id);
		}		
	}
	
	/**
	 * read UniqueId
	 * @return stored id, or "" if none
	 */
	public String readId() {
		
		String id = this.cache.read("uniqueid", "");
		return id;		
	}
	
	/**
	 * remove a key from cache
	 * @param key
	 */
	public void removeKey(String key)
	{
		this.cache.remove(key);
	}
	
	/**
	 * This method is used to clear data of init last session 
	 */
	public void clearLastSession() {
		
		this.cache.remove("commandinfo");
		this.cache.remove("sendnumber");
		this.cache.remove("lastexception");
		this.writeIsSend(false);
		this.cache.remove("isvaluable");
		this.writePVNumber(1);
	}
	
	/**
	 * write send number
	 * @param sn
	 */
	public void writeSendNumber(int sn) {
		
		if (sn >= 0) {			
			this.cache.write("sendnumber", String.valueOf(sn));
		}	
	}
	
	/**
	 * read send number
	 * @return int number
	 */
	public int readSendNumber() {
		
		String sn = this.cache.read("sendnumber", "0");
		return Integer.parseInt(sn);
	}
	
	
	/**
	 * write page view number
	 * @param number
	 */
	public void writePVNumber(int number) {
		
		if (number >= 0) {			
			this.cache.write("pvnumber", String.valueOf(number));
		}	
	}
	
	/**
	 * read PV number
	 * @return int number
	 */
	public int readPVNumber() {
		
		String number = this.cache.read("pvnumber", "0");
		return Integer.parseInt(number);
	}
	
	/**
	 * write isValuable
	 * @param isValuable
	 */
	public void writeIsValuable(boolean isValuable) {
			
		this.cache.write("isvaluable", String.valueOf(isValuable));
	}
	
	/**
	 * read isValuable
	 * @return Boolean isValuable
	 */
	public boolean readIsValuable() {
		
		String isValuable = this.cache.read("isvaluable", "false");
		return Boolean.parseBoolean(isValuable);
	}
	
	/**
	 * get send number and raise it
	 * @return int number
	 */
	public int getSendNumber() {
		int sendNum = readSendNumber();
		sendNum = sendNum % 1000000;
		this.writeSendNumber(sendNum + 1);
		return sendNum;
	}
	
	/**
	 * write isSend
	 * @param isSend
	 */
	public void writeIsSend(boolean isSend) {
		
		this.cache.write("issend", String.valueOf(isSend));
	}
	
	/**
	 * read isSend
	 * @return Boolean isSend
	 */
	public boolean readIsSend() {
		
		String isSend = this.cache.read("issend", "false");
		return Boolean.parseBoolean(isSend);
	}
	
	/**
	 * write exception stack into cache
	 * @param str
	 */
	public void writeExceptionStack(String str) {
		
		if (str != null) {
			this.cache.write("lastexception", str);
		}
	}
	
	/**
	 * read Exception Stack
	 * @return exception
	 */
	public String readExceptionStack() {

		String exception = this.cache.read("lastexception", "");
		return exception;
	}
}
