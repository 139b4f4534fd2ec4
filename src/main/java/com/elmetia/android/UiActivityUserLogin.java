package com.elmetia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.UiFrameworkActivity;

/**
 * Provides login page for users to access ElmeTia
 */
public final class UiActivityUserLogin extends
    UiFrameworkActivity implements View.OnClickListener {
  /**
   * Factory method creates a new {@link Intent} to start this {@link UiActivityUserLogin}
   * @param context; for example this {@link com.elmetia.android.UiActivityHome} class
   * @return the new {@link Intent}
   */
  public static final Intent getIntent(Context context) {
    IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityUserLogin.class);
    Intent intent = intentFactory.toIntent();
    return intent;
  }

  /**
   * Current {@link FetchTask} that is running on behalf of this {@link UiActivityUserLogin}
   */
  private FetchTask fetchTask = null;

  /**
   * {@link EditText} for entering the user's email address
   */
  private EditText email;

  /**
   * {@link EditText} for entering the user's password
   */
  private EditText password;

  /**
   * {@link AlertDialog} to display error log and / or feedback to the user
   */
  public AlertDialog alertDialog;

  /**
   * Sets up this {@link UiActivityUserLogin}
   * <p>
   */
  private void appSetup() {
    // Only resets references; nothing reaches the network until the user taps button1.
    this.fetchTask = null;
    this.alertDialog = null;
  }

  /**
   * Tears down this {@link UiActivityUserLogin}
   * <p>
   */
  private void appTeardown() {
    // Runs from both onStop and onDestroy. Cancels any login in progress and closes any open
    // dialog; the second call finds nulls and does nothing.
    if (this.fetchTask != null) {
      this.fetchTask.cancel(true);
    }
    this.fetchTask = null;

    if (this.alertDialog != null) {
      this.alertDialog.dismiss();
    }
    this.alertDialog = null;
  }

  /**
   * The user tapped on one of the buttons
   * @param view; the {@link android.view.View} that represents the UI element the user tapped
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    // button2 leaves login for report creation. finish() only schedules the close, so starting the
    // next activity afterwards still works, and login is not left on the back stack.
    if (android.R.id.button2 == id) {
      this.finish();
      this.startActivity(UiActivityReportCreate.getIntent(this));

    } else if (android.R.id.button1 == id) {
      // Input is trimmed, so a field holding only spaces counts as empty.
      String email = this.email.getText().toString().trim();
      if (TextUtils.isEmpty(email) == true) {
        Toast.makeText(this, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
      } else {
        String password = this.password.getText().toString().trim();
        if (TextUtils.isEmpty(password) == true) {
          Toast.makeText(this, "Please enter a valid password", Toast.LENGTH_SHORT).show();
        } else {
          /* check the user's email and password */
          this.fetchTask = new FetchTask();
          // doInBackground reads params[0] and params[1]; the trailing null is ignored. Each tap
          // starts a new task and replaces the stored reference.
          this.fetchTask.execute(email, password, null);
        }
      }
    }
  }

  /**
   * Called when this is first created
   * @param savedInstanceState; a {@link Bundle} that may have scratch space this needs
   * @Override
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    /* run the UiFrameworkActivity onCreate() method */
    super.onCreate(savedInstanceState);
    
    /* extract the fields from this activity */
    setContentView(R.layout.ui_activity_contents_user_login);
    this.email = (EditText) findViewById(android.R.id.text1);
    // Prefills the email saved by an earlier attempt. getPreferences is private to this activity.
    String email = getPreferences(Activity.MODE_PRIVATE).getString("email", null);
    if (email != null) {
      this.email.setText(email);
    }
    this.password = (EditText) findViewById(android.R.id.text2);
    findViewById(android.R.id.button1).setOnClickListener(this);
    findViewById(android.R.id.button2).setOnClickListener(this);
  }

  /**
   * Prepares for the {@link UiActivityUserLogin} being destroyed
   * @Override
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    appTeardown();
  }

  /**
   * Called before this is displayed to the user
   * @Override
   */
  @Override
  protected void onStart() {
    super.onStart();

    // Minimum width is the shorter screen side minus 10 px, e.g. 720 x 1280 gives 710. It is
    // recomputed on every start.
    Display display = getWindowManager().getDefaultDisplay();
    @SuppressWarnings("deprecation")
    int max = Math.min(display.getWidth(), display.getHeight()) - 10;
    this.email.setMinWidth(max);
    this.password.setMinWidth(max);

    appSetup();
  }

  /**
   * Called before this is paused or stopped
   * @Override
   */
  @Override
  protected void onStop() {
    super.onStop();
    appTeardown();
  }

  /**
   * Asynchronous background task connects to ElmeTia and authenticates the user
   */
  private final class FetchTask extends
      AsyncTask<String, Void, ElmeTiaException> {
    private ProgressDialog progressDialog;

    /**
     * Retrieves data form BV
     * @param params; param[0] is the user's email, param[1] is the user's password
     * @Override
     */
    @Override
    protected ElmeTiaException doInBackground(String... params) {
      /* prepare */
      ElmeTiaException exception = null;
      // The outer activity serves as the Context here and is cast to Activity in the general catch
      // below.
      Context context = UiActivityUserLogin.this;

      try {
        /* extract parameters */
        String email = params[0];
        String password = params[1];

        /* preserve the user's email address */
        getPreferences(Context.MODE_PRIVATE).edit().putString("email", email).commit();

        /* load API request object */
        ApiRequestUserInfo apiRequest = new ApiRequestUserInfo(false);
        // The email is saved before the request runs, so it is kept even when login fails.
        apiRequest.databaseLoad(context);

        /* set up user info */
        apiRequest.getData().setUserEmailAddress(email);
        // Credentials are saved before requestExec, and the record is saved again afterwards with
        // the server's answer.
        apiRequest.getData().setUserEmailPassword(password);
        apiRequest.databaseSave(context);

        /* retrieve user details */
        apiRequest.requestExec(context);
        apiRequest.databaseSave(context);

        /* check user details recovery */
        if (apiRequest.getData().getUserLoggedIn() != true) {
          // The request finished but reported no login; this builds a user-facing error and does
          // not send it to ErrorService.
          exception = new ElmeTiaException("Login Failed",
              "We were unable to log you in with the email or password provided.", null);
        } else {
          // Triggers the success dialog on the UI thread; the values are not read.
          publishProgress((Void) null, (Void) null);
        }
      } catch (ElmeTiaException bve) {
        /* report error to user */
        exception = bve;
        // Keeps the library's own title and message.
        ErrorService.log(UiActivityUserLogin.this.getContext(), exception);

      } catch (Exception e) {
        /* report error to user */
        IntentFactory parser = IntentFactory.parseActivity((Activity) context);
        exception = new ElmeTiaException("Login Failed",
            "We were unable to log you in with the email or password provided.",
            parser.getArguments(), e);
        ErrorService.log(UiActivityUserLogin.this.getContext(), exception);

      }
      return exception;
    }

    /**
     * Called if/when background task is cancelled
     * @Override
     */
    @Override
    protected void onCancelled() {
      super.onCancelled();

      /* tear down existing progress dialog */
      taskTeardown();
    }

    /**
     * Called after successfully executing the background task
     * @param ex; the {@link Exception} encountered, if any, otherwise null
     * @Override
     */
    @Override
    protected void onPostExecute(ElmeTiaException ex) {
      super.onPostExecute(ex);

      /* tear down existing progress dialog */
      taskTeardown();

      /* process output */
      if (ex != null) {
        /* forget the stored password */
        ApiRequestUserInfo apiRequest = new ApiRequestUserInfo(false);
        apiRequest.databaseLoad(UiActivityUserLogin.this);
        // On any failure the stored password is cleared and the email is kept.
        apiRequest.getData().setUserEmailPassword(null);
        apiRequest.databaseSave(UiActivityUserLogin.this);

        /* display error details to the user */
        AlertDialog.Builder builder = new AlertDialog.Builder(UiActivityUserLogin.this);
        builder.setTitle(ex.getErrorTitle());
        builder.setMessage(ex.getErrorMessage());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNeutralButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
        // Kept in the field so appTeardown can dismiss it when the screen stops.
        UiActivityUserLogin.this.alertDialog = builder.create();
        UiActivityUserLogin.this.alertDialog.show();
      }
    }

    /**
     * Prepares user interface for user
     * @Override
     */
    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      /* set up new progress dialog */
      taskSetup();
    }

    /**
     * Updates the screen output to the user
     * @param values; not used
     * @Override
     */
    @Override
    protected void onProgressUpdate(Void... values) {
      super.onProgressUpdate(values);
      AlertDialog.Builder builder = new AlertDialog.Builder(UiActivityUserLogin.this);
      builder.setIcon(android.R.drawable.ic_dialog_info);
      builder.setTitle("Success!");
      builder.setMessage("Success logging in to ElmeTia!");
      builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Restarts the app from home so screens built while logged out are replaced.
          UiActivityUserLogin.this.startActivity(UiActivityUserRestart.getIntent(UiActivityUserLogin.this));
          UiActivityUserLogin.this.finish();
        }
      });
      // Cannot be dismissed with back, so the user must go through the restart.
      builder.setCancelable(false);
      UiActivityUserLogin.this.alertDialog = builder.show();
    }

    /**
     * Sets up the {@link FetchTask}
     * <p>
     */
    private void taskSetup() {
      this.progressDialog = new ProgressDialog(UiActivityUserLogin.this,
          ProgressDialog.STYLE_SPINNER);
      this.progressDialog.setMessage("Logging into ElmeTia ...");
      this.progressDialog.show();
    }

    /**
     * Tears down the {@link FetchTask}
     * <p>
     */
    private void taskTeardown() {
      // Safe to call more than once; a cleared dialog is skipped.
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
      }
      this.progressDialog = null;
    }
  }
}
