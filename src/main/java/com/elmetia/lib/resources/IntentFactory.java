package com.elmetia.lib.resources;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elmetia.lib.data.JSONDataObject;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 *  Utility class to allow simple and consistent means of defining and parsing <code>Intent</code>
 *  instances.
 */
public final class IntentFactory
{

  /**
   *  Application identification information
   */
  private final AndroidDeviceInfo appInfo;

  /**
   *  Current application/module context.
   */
  private final Context context;

  /**
   *  The component class the intent is addressed to
   */
  private final Class<? extends ContextWrapper> authority;

  /**
   *  The intent action to apply
   */
  private final String intentAction;

  /**
   *  EndPoint arguments for the intent
   */
  private final JSONDataObject arguments = new JSONDataObject();

  /**
   * Construct an activity intent factory
   *
   * @param context   the application context
   * @param authority the activity class
   * @return the activity intent factory
   */
  public final static IntentFactory createActivity(Context context,
      Class<? extends Activity> authority)
  {
    return new IntentFactory(context, authority, Intent.ACTION_VIEW);
  }

  /**
   * Construct a service intent factory
   *
   * @param context   the application context
   * @param authority the service class
   * @return the service intent factory
   */
  public final static IntentFactory createService(Context context,
      Class<? extends Service> authority)
  {
    return new IntentFactory(context, authority,
        AndroidDeviceInfo.getInstance(context).getAppPackage() + ".RUN");
  }

  /**
   * Parse intent arguments from an activity
   *
   * @param activity the activity being decomposed
   * @return the parsed intent data
   */
  public final static IntentFactory parseActivity(Activity activity)
  {
    return new IntentFactory(activity, activity.getClass(),
        activity.getIntent() == null ? null : activity.getIntent().getData());
  }

  /**
   * Parse intent arguments from a service
   *
   * @param service the service being decomposed
   * @param intent  the intent defining the service
   * @return the parsed intent data
   */
  public final static IntentFactory parseService(Service service, Intent intent)
  {
    return new IntentFactory(service, service.getClass(),
        intent == null ? null : intent.getData());
  }

  /**
   * Construct intent factory from Uri
   *
   * @param context   the application context
   * @param authority the context wrapper
   * @param data      the parsed intent data
   * @param <T>       the context wrapper type
   */
  private <T extends ContextWrapper> IntentFactory(Context context, Class<T> authority, Uri data)
  {
    this.appInfo = AndroidDeviceInfo.getInstance(context);
    this.context = context;
    this.authority = authority;
    this.intentAction = null;
    if (data != null)
    {
      try
      {
        if (data.getQueryParameter("json") != null && !"null".equalsIgnoreCase(
            data.getQueryParameter("json")))
        {
          this.arguments.setJSON(new JSONObject(data.getQueryParameter("json")));
        }
      }
      catch (Exception ex)
      {
        Log.e(appInfo.getAppPackage(), ex.getMessage(), ex);
      }
    }
  }

  /**
   * Construct intent factory from action
   *
   * @param context      the application context
   * @param authority    the context wrapper
   * @param intentAction the intent action type
   * @param <T>          the context wrapper type
   */
  private <T extends ContextWrapper> IntentFactory(Context context, Class<T> authority,
      String intentAction)
  {
    this.appInfo = AndroidDeviceInfo.getInstance(context);
    this.context = context;
    this.authority = authority;
    this.intentAction = intentAction;
  }

  /**
   * Retrieve intent arguments
   *
   * @return the intent arguments
   */
  public JSONDataObject getArguments()
  {
    return arguments;
  }

  /**
   * Retrieve finish intent
   *
   * @return the finish intent
   */
  public Intent getFinishIntent()
  {
    return getIntent("finisher");
  }

  /**
   * Retrieve finish negative intent
   *
   * @return the finish negative intent
   */
  public Intent getFinishNegativeIntent()
  {
    return getIntent("finisher_no");
  }

  /**
   * Retrieve finish positive intent
   *
   * @return the positive finish intent
   */
  public Intent getFinishPositiveIntent()
  {
    return getIntent("finisher_yes");
  }

  /**
   * Retrieve intent by name
   *
   * @param name the intent name
   * @return the intent, or null if absent or unparsable
   */
  private Intent getIntent(String name)
  {
    Intent result = null;

    String uri = arguments.getJSONString(name);
    if (uri != null)
    {
      try
      {
        result = Intent.parseUri(uri, 0);
      }
      catch (URISyntaxException ex)
      {
        ex.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Set finish intent
   *
   * @param finishIntent the finish intent to save
   */
  public final void setFinishIntent(Intent finishIntent)
  {
    setIntent("finisher", finishIntent);
  }

  /**
   * Set finish negative intent
   *
   * @param finishIntentNegative the finish negative intent to save
   */
  public final void setFinishNegativeIntent(Intent finishIntentNegative)
  {
    setIntent("finisher_no", finishIntentNegative);
  }

  /**
   * Set finish positive intent
   *
   * @param finishIntentPositive the finish positive intent to save
   */
  public final void setFinishPositiveIntent(Intent finishIntentPositive)
  {
    setIntent("finisher_yes", finishIntentPositive);
  }

  /**
   * Save intent by name.
   *
   * @param name   the intent storage name
   * @param intent the intent to save
   */
  private void setIntent(String name, Intent intent)
  {
    arguments.setJSONString(name, intent.toUri(0));
  }


  /**
   * Start this intent
   */
  public void startActivity()
  {
    Intent intent = toIntent();
    context.startActivity(intent);
  }

  /**
   * Start this intent as a service
   */
  public void startService()
  {
    startService(toIntent());
  }

  /**
   * Start the specified intent as a service
   *
   * @param intent the intent to service
   */
  public void startService(Intent intent)
  {
    ComponentName startService = context.startService(intent);
    if (startService == null)
    {
      String message = "Unable to start service: " + intent.toUri(0);
      Log.e(appInfo.getAppPackage(), message);
      throw new RuntimeException(message);
    }
  }

  /**
   * Convert information to an intent
   *
   * @return the prepared intent
   */
  public Intent toIntent()
  {
    final Uri.Builder builder = new Uri.Builder();
    builder.scheme(appInfo.getAppPackage());
    builder.authority(authority.getSimpleName());
    builder.appendQueryParameter("json", arguments.toString());
    return new Intent(intentAction, builder.build(), context, authority);
  }

}
