/*
 * Turns an exception's stack into a tab-separated table, hashes it, and appends an error record to
 * the local cache unless the hash equals the one stored last time. The onError overloads only hand
 * uncaught-exception setup to the shared CrashHandler instance. processPolicy passes ERROR to
 * whatever policy is current.
 */
package com.alnonia.mobiledissector.collector;

import android.content.Context;

import com.alnonia.mobiledissector.json.ErrorCommand;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.policy.Policy;
import com.alnonia.mobiledissector.sender.policy.PolicyManager;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.CommandType;
import com.alnonia.mobiledissector.util.CrashHandler;

import org.json.JSONException;

public class ErrorHandler extends CommandHandler
{

	@Override
	public void processPolicy(Context context)
	{
		Policy policy = PolicyManager.getCurrentPolicy(context);
		policy.execute(CommandType.ERROR, context);
	}

	public void onError(Context context)
	{
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context);
	}

	public void onError(Context context, boolean catchUncaughtException)
	{
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context, catchUncaughtException);
	}

	public void handleError(String message, Throwable exception, int isCaught,
			Context context)
	{

		// Each frame becomes one line of four tab-separated fields under a header line, and the
		// same text is both hashed and stored as the trace.
		StackTraceElement[] STElist = exception.getStackTrace();
		String newLineSign = System.getProperty("line.separator");
		StringBuilder exceptionInfo = new StringBuilder();
		exceptionInfo.append("FileName"
				+ "\t"
				+ "ClassName"
				+ "\t\t"
				+ "MethodName"
				+ "\t"
				+ "LineNumber"
				+ newLineSign);

		for (int i = 0; i < STElist.length; i++)
		{
			exceptionInfo.append(STElist[i].getFileName() + "\t");
			exceptionInfo.append(STElist[i].getClassName() + "\t");
			exceptionInfo.append(STElist[i].getMethodName() + "\t\t");
			exceptionInfo.append(STElist[i].getLineNumber() + "\t");
			exceptionInfo.append(newLineSign);
		}

		WrapCache wrapCache = new WrapCache(context);

		// Skip the stack trace that was recorded last time
		String expId = BasicHelper.generateMD5(exceptionInfo.toString());
		// Only the single most recent hash is kept, so traces A, A are stored once, while A, B, A
		// are stored three times.
		if (!expId.equals(wrapCache.readExceptionStack()))
		{

			ErrorCommand errorInfo = new ErrorCommand();
			try
			{
				errorInfo.setExceptionType(exception.getClass().getName());
				errorInfo.setMessage(message);
				errorInfo.setStackTrace(exceptionInfo.toString());
				errorInfo.setIsCaught(isCaught);

				// The hash is written only after the record is added, so if a setter or the add
				// throws, the next identical trace is tried again rather than skipped.
				wrapCache.addCommandInfo(errorInfo);
				wrapCache.writeExceptionStack(expId);

			} catch (JSONException ex)
			{
				// JSON failures are reported through ExceptionSender instead of being rethrown to
				// the caller.
				ExceptionSender exSender = new ExceptionSender(context);
				exSender.handleError(ex.getLocalizedMessage(), "ERROR", ex,
						context);
			} // In case of collector exception

		}
	}
}
