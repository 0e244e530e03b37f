package com.alnonia.mobiledissector;

import android.content.Context;

import com.alnonia.mobiledissector.collector.ErrorHandler;
import com.alnonia.mobiledissector.collector.ErrorThread;
import com.alnonia.mobiledissector.collector.ExceptionThread;
import com.alnonia.mobiledissector.collector.FlushThread;
import com.alnonia.mobiledissector.collector.LocationThread;
import com.alnonia.mobiledissector.collector.PauseThread;
import com.alnonia.mobiledissector.collector.ResumeThread;
import com.alnonia.mobiledissector.collector.UserThread;
import com.alnonia.mobiledissector.collector.event.EventManager;
import com.alnonia.mobiledissector.collector.event.EventThread;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.policy.LaunchingPolicy;
import com.alnonia.mobiledissector.sender.policy.Policy;
import com.alnonia.mobiledissector.sender.policy.PolicyManager;
import com.alnonia.mobiledissector.sender.policy.RealTimePolicy;
import com.alnonia.mobiledissector.util.ConfigManager;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.ArrayList;

public class MobileAppTracker
{

	public static final int POLICY_CACHE = 1;
	public static final int POLICY_INTIME = 2;

	// Start capturing PV
	public static void onResume(Context context)
	{
		try
		{
			new Thread(new ResumeThread(context)).start();

		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();

		}

	}

	// Finish capturing PV
	public static void onPause(Context context)
	{
		try
		{
			new Thread(new PauseThread(context, null)).start();
		} catch (Exception ex) // In case of collector exception
		{

			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();

		}

	}

	// Finish capturing PV with a title
	public static void onPause(Context context, String title)
	{
		try
		{
			new Thread(new PauseThread(context, title)).start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	// Capture & send caught exceptions
	public static void trackError(Exception exception, Context context)
	{
		if (exception == null)
		{
			return;
		}
		try
		{
			new Thread(new ErrorThread(context,
					exception.getLocalizedMessage(), exception,
					1)).start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	public static void trackError(String message, Exception exception,
			Context context)
	{
		try
		{
			new Thread(new ErrorThread(context, message, exception,
					1)).start();

		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	// Manual capture of self-defined events
	public static void trackEvent(String action, Context context)
	{
		try
		{
			new Thread(new EventThread(context, action, "-", "-", 1)).start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	public static void trackEvent(String action, String category,
			Context context)
	{
		try
		{
			new Thread(new EventThread(context, action, category, "-", 1))
					.start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	public static void trackEvent(String action, String category, String label,
			int value, Context context)
	{
		try
		{
			new Thread(new EventThread(context, action, category, label, value))
					.start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	public static void trackEvent(String action, int value, Context context)
	{
		try
		{
			new Thread(new EventThread(context, action, "-", "-", value))
					.start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	public static int beginEvent(String action, Context context)
	{
		int eventID = -1;
		try
		{
			eventID = EventManager.startEvent(action, "-", "-", 1);
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
		return eventID;
	}

	public static int beginEvent(String action, String category, int value,
			Context context)
	{
		int eventID = -1;
		try
		{
			eventID = EventManager.startEvent(action, category, "-", value);
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
		return eventID;
	}

	public static int beginEvent(String action, int value, Context context)
	{
		int eventID = -1;
		try
		{
			eventID = EventManager.startEvent(action, "-", "-", value);
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
		return eventID;
	}

	public static int beginEvent(String action, String category, String label,
			int value, Context context)
	{
		int eventID = -1;
		try
		{
			eventID = EventManager.startEvent(action, category, label, value);
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
		return eventID;
	}

	public static void endEvent(int eventID, Context context)
	{
		try
		{
			new Thread(new EventThread(context, eventID)).start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	// Associate sessions to users
	public static void setUserId(String userId, Context context)
	{
		try
		{
			if (userId.length() > 32)
			{
				userId = userId.substring(0, 32);
			}
			new Thread(new UserThread(context, userId)).start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	// Set current location
	public static void setLocation(float latitude, float longitude,
			Context context)
	{
		try
		{
			new Thread(new LocationThread(context, latitude, longitude)).start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	// Providing a choice for behaviors sending to server ( in cache , or in
	// time)
	public static void setPolicy(int policyId)
	{
		try
		{
			Policy policy = null;
			switch (policyId)
			{
			// choose cached policy
			case POLICY_CACHE:
				policy = new LaunchingPolicy();
				break;
			// choose real time policy
			case POLICY_INTIME:
				policy = new RealTimePolicy();
				break;
			// do nothing
			default:
				return;
			}

			PolicyManager.setCurrentPolicy(policy);
		} catch (Exception e)
		{
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}

	// Turn debug mode on or off
	public static void setDebug(boolean isDebug)
	{
		try
		{
			ConfigManager.setDebug(isDebug);
		} catch (Exception e)
		{
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}

	// Set session duration threshold
	public static void setSessionDurationThreshold(int secs)
	{
		try
		{
			ConfigManager.setSessionDurationThreshold(secs);
		} catch (Exception e)
		{
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}

	// Set PV number threshold
	public static void setPVNumberThreshold(int number)
	{
		try
		{
			ConfigManager.setPvNumberThreshold(number);

		} catch (Exception e)
		{
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}

	// Manually set whether current session is valuable
	public static void setSessionValuable(boolean isValuable, Context context)
	{
		try
		{
			WrapCache wrapCache = new WrapCache(context);
			wrapCache.writeIsValuable(isValuable);
			ConfigManager.isDefaultSetting = false;
		} catch (Exception e)
		{
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}

	// Custom the server
	public static void setServerAddress(String serverName)
	{
		try
		{
			ConfigManager.setCustomServer(serverName);
		} catch (Exception e)
		{
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}

	// Customize/Extend the data set with custom properties
	public static void setCustomProperty(ArrayList<String> propertyList)
	{
		try
		{
			ConfigManager.setPropertyList(propertyList);
		} catch (Exception e)
		{
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}

	// Providing the method flush to allow user sending cached messages
	// at any time
	public static void flush(Context context)
	{
		try
		{
			new Thread(new FlushThread(context)).start();
		} catch (Exception ex) // In case of collector exception
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	// Capturing & sending Uncaught Exception
	public static void initialize(Context context)
	{
		try
		{
			ErrorHandler errorHandler = new ErrorHandler();
			errorHandler.onError(context);

		} catch (Exception ex)
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}

	public static void initialize(Context context,
			boolean catchUncaughtException)
	{
		try
		{
			ErrorHandler errorHandler = new ErrorHandler();
			errorHandler.onError(context, catchUncaughtException);

		} catch (Exception ex)
		{
			new Thread(new ExceptionThread(context, ex.getLocalizedMessage(),
					ex)).start();
		}
	}
}
