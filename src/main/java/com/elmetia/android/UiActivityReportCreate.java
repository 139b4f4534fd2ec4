/*
 * Runs a report factory task and, when that task asks to purchase credits, fetches product blocks,
 * shows a product list and then a provider chooser, and starts a purchase with the chosen
 * provider. Each provider path first creates a server transaction whose id is kept in
 * transaction_id. It then hands control to the bound billing service or to the PayPal checkout
 * screen. A completion task refreshes the user's credit count and finishes the activity with a
 * result. All background work goes through the single fetchTask field, which each step overwrites
 * and onDestroy cancels. PayPal results come back through onActivityResult and the activityResult
 * hook.
 */
package com.elmetia.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.BillingServiceStub;
import com.android.vending.billing.IBillingService;
import com.elmetia.android.ui_components.UiDialogAsyncTask;
import com.elmetia.android.ui_components.UiErrorDialog;
import com.elmetia.android.ui_components.UiInAppProducts;
import com.elmetia.android.ui_components.UiInAppProvider;
import com.elmetia.android.ui_components.UiInAppRequest;
import com.elmetia.android.ui_components.UiReportFactoryRequest;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ApiRequestProductBlocksCreateTransaction;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ApiRequestProductBlocksUpdateTransaction;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ConfigBoku;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ConfigGoogleCheckout;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ConfigPayPal;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ProductBlockInfo;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.LinearLayoutUtils;
import com.elmetia.lib.ui.UiFrameworkActivity;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.math.RandomUtils;

public final
class UiActivityReportCreate  
extends UiFrameworkActivity {
    
/****************************************************************************
    FACTORY   
 ****************************************************************************/

    public static final
    Intent getIntent(
        final Context context
    ){
        // Builds a launch intent with nothing in its arguments, unlike the overloads below, which
        // also carry a saved request id.
        final IntentFactory factory = IntentFactory.createActivity(
            context,
            UiActivityReportCreate.class
        );
        return factory.toIntent();
    }
    
    /**
     * 
     * @param context   The context for the current activity
     * @param request   The report request to save and pass along
     * @return          The new activity intent
     */
    public static final
    Intent getIntent(
        final Context context, 
        final ApiRequestReportPerson request
    ){
        // The request is saved before the intent is built, and the id read after saving is what
        // goes into the arguments under "report_person"; the request object itself is not put in
        // the intent.
        request.databaseSave(context);
        final IntentFactory factory = IntentFactory.createActivity(
            context,
            UiActivityReportCreate.class
        );
        factory.getArguments().setJSONLong("report_person", request.getRequestId());
        return factory.toIntent();
    }
    
    
    /**
     * 
     * @param context   The context for the current activity
     * @param request   The report request to save and pass along
     * @return          The new activity intent
     */
    public static
    Intent getIntent(
            final Context context,
            final ApiRequestReportPhone request
    ){
        // Same pattern as the person overload: save first, then pass only the request id, here
        // under the "report_phone" key.
        request.databaseSave(context);
        final IntentFactory factory = IntentFactory.createActivity(
                context,
                UiActivityReportCreate.class
        );
        factory.getArguments().setJSONLong("report_phone", request.getRequestId());
        return factory.toIntent();
    }
    
    
    /**
     * 
     * @param context   The context for the current activity
     * @param request   The report request to save and pass along
     * @return          The new activity intent
     */
    public static final
    Intent getIntent(
        final Context context, 
        final ApiRequestReportSocial request
    ){
        // Same pattern again, with the id stored under the "report_social" key.
        request.databaseSave(context);
        final IntentFactory factory = IntentFactory.createActivity(
            context,
            UiActivityReportCreate.class
        );
        factory.getArguments().setJSONLong("report_social", request.getRequestId());
        return factory.toIntent();
    }
    
        
/****************************************************************************
    PRIVATE CONSTANTS
 ****************************************************************************/
    
    private static int ACTIVITY_ID = Math.abs(RandomUtils.nextInt());
    
/****************************************************************************
    PRIVATE VARIABLES
 ****************************************************************************/
    
    private interface
    OnActivityResult {
        /**
         * Called from onActivityResult only when the request code equals ACTIVITY_ID, a handler is
         * installed and the data intent is non-null.
         */
        public
        void 
        onActivityResult(
            final int resultCode, final Intent data
        );
    }
    
    /**
     * Null whenever no checkout result is expected. The PayPal create task installs it, and the
     * handler clears it before starting the completion task, so a second result for the same
     * checkout starts nothing.
     */
    private OnActivityResult 
    activityResult = null;
    
    /**
     * Holds whichever background task is current. Each step of the flow assigns a new task here,
     * and onDestroy cancels the one held at that moment.
     */
    private
    UiDialogAsyncTask<?, Void, ?>
    fetchTask = null;
    
    /**
     * Copy of the last fetched product list, kept so the provider screen's back action can render
     * the list again without another request.
     */
    private
    ArrayList<ProductBlockInfo>
    values;
    
    /**
     * Server transaction id from the create-transaction request. It is null until a create task
     * sets it. It is read when starting the billing purchase, as the PayPal custom id, and in the
     * PayPal update-transaction request.
     */
    private
    Long
    transaction_id = null;
    
    
    
/****************************************************************************
    LYFECYCLE
 ****************************************************************************/
    
    @Override
    protected
    void
    onActivityResult(
        final int requestCode, final int resultCode, final Intent data
    ){
        // Results are forwarded only for the ACTIVITY_ID request code when a handler is installed;
        // a result with a null data intent is not passed on, even if its code is RESULT_CANCELED.
        super.onActivityResult(requestCode, resultCode, data);
        if(ACTIVITY_ID==requestCode && this.activityResult!=null && data!=null){
            this.activityResult.onActivityResult(resultCode, data);
        }
    }
    
   
    @Override
    protected
    void
    onCreate(final Bundle savedInstanceState){
        // The theme has to be set before super.onCreate so that the dialog style applies to the
        // window the activity creates.
        setTheme(R.style.ElmeTiaDialog);
        super.onCreate(savedInstanceState);
        
        LinearLayoutUtils.fillTransparentBackground(this);
        
        // The flow starts at once on creation; every later step is started by a callback from this
        // task or from the tasks it leads to.
        runBootstrapTask();
    }
    
    
    @Override
    protected
    void
    onDestroy(){
        super.onDestroy();
        // Passing true allows a running background thread to be interrupted. Only the task
        // currently held is cancelled, and the field is then cleared.
        if(null!=this.fetchTask) this.fetchTask.cancel(true);
        this.fetchTask = null;
    }
    
    
/****************************************************************************
    BOOTSTRAPING
 ****************************************************************************/
    
    void
    runBootstrapTask(){
        
        /** Launch the report factory task; show the product list when credits must be purchased. **/
        this.fetchTask = new UiReportFactoryRequest(
            this,
            new UiReportFactoryRequest.OnFactoryUpdate(){

                @Override
                public void purchaseCredits() {
                    LinearLayoutUtils.fillTransparentBackground(getActivity());
                    // Replaces the factory task in fetchTask with the product fetch; the fetched
                    // list is delivered to OnRenderProductsCallback.renderProducts.
                    fetchTask = new UiInAppRequest(UiActivityReportCreate.this, new OnRenderProductsCallback());
                    fetchTask.execute(null,null);
                }

            }
        );
        // Two null varargs are passed; none of the execInBackgorund methods in this class read
        // their params.
        this.fetchTask.execute(null,null);
    }
    
    
/****************************************************************************
    CALLBACKS
 ****************************************************************************/
    
    private final
    class OnRenderProductsCallback
    implements UiInAppRequest.OnRenderProducts {

        @Override
        public
        void
        renderProducts(
            final ArrayList<ProductBlockInfo> values
        ){
 
            // The list is copied into the field, so later re-renders from the provider screen use
            // this snapshot rather than the caller's list.
            UiActivityReportCreate.this.values = new ArrayList<ProductBlockInfo>(values);
            // Selecting a product on the rendered list calls OnClickProduct.update with that
            // product.
            final UiInAppProducts renderer = new UiInAppProducts(
                    getActivity(), 
                    new OnClickProduct(), 
                    UiActivityReportCreate.this.values
            );
        }
        
    }
    
    
    private final
    class OnClickProduct
    implements UiInAppProducts.ProductSelected {

        @Override
        public
        void
        update(
            final ProductBlockInfo product
        ){
            // The Runnable re-renders the saved values list, going back from the provider choice
            // to the product list. Choosing a provider calls the OnClickProvider overload that
            // matches the config type.
            final UiInAppProvider renderer = new UiInAppProvider(
                    getActivity(), 
                    product,
                    new Runnable(){
                        @Override
                        public void run(){
                            new OnRenderProductsCallback().renderProducts(values);
                        }
                    },
                    new OnClickProvider()
            );
        }
        
    }
    
    
    private final
    class OnClickProvider
    implements UiInAppProvider.StartPurchase {

        @Override
        public
        void
        purchase(
            final ProductBlockInfo product, 
            final ConfigBoku config
        ) {
            try{
                throw new NotImplementedException();
        
            } catch(final Exception boku_ex){
                ErrorService.log(getContext(), boku_ex);
                final UiErrorDialog error = new UiErrorDialog(
                    getActivity(), 
                    "An error occured connecting to Boku."
                    + "  Please check your network connection and try again.", 
                    boku_ex
                );
            }
        }

        
        @Override
        public
        void
        purchase(
            final ProductBlockInfo product,
            final ConfigGoogleCheckout config
        ) {
            // The billing path: the task creates the server transaction, then binds the billing
            // service and registers its state receiver.
            fetchTask = new TaskPurchaseGoogleCreate(product, config);
            fetchTask.execute(null,null);
        }

        
        @Override
        public
        void
        purchase(final ProductBlockInfo product,
            final ConfigPayPal config
        ) {
            // The PayPal path: the task creates the server transaction, builds the payment and
            // launches the checkout screen.
            fetchTask = new TaskPurchasePayPalCreate(product, config);
            fetchTask.execute(null,null);
        }
        
    }
    
    
/****************************************************************************
    TASKS  
 ****************************************************************************/
    
    private final 
    class TaskPurchaseGoogleCreate
    extends UiDialogAsyncTask<UiActivityReportCreate, Void, Intent> {
        
        /** Task data. **/
        private TaskPurchaseGoogleConnection purchaseGoogleConnection = null;
        private final ProductBlockInfo product;
        private final ConfigGoogleCheckout config;
        
        
        private
        TaskPurchaseGoogleCreate(
            final ProductBlockInfo product, 
            final ConfigGoogleCheckout config
        ){
            super(
                UiActivityReportCreate.this, 
                "Connecting to Google Checkout ..."
            );
            this.product = product;
            this.config = config;
        }
        
    
        /**
         * Runs the server request before any connection, because its payment id is what
         * billingStartPurchase later receives; an exception here ends the task before the receiver
         * is registered or the service bound.
         */
        @Override
        protected 
        void 
        execInBackgorund(Void[] params) throws Exception {
            final Context context = UiActivityReportCreate.this.getContext();
            final ApiRequestProductBlocksCreateTransaction request 
            = new ApiRequestProductBlocksCreateTransaction(
                this.product,
                ProductBlockInfo.PROVIDERS.google
            );
            request.requestExec(context);
            transaction_id = request.getPaymentId();
            
            /** Create a new Google Checkout connection. **/
            final TaskPurchaseGoogleConnection con 
            = new TaskPurchaseGoogleConnection(
                this.config, 
                this.product.getProductIdGoogle()
            );
            // The connection is kept in the task field. connect() is called from this background
            // method and registers the receiver before binding the service.
            purchaseGoogleConnection = con;
            con.connect();
        }

        
        /**
         * This task publishes no progress; the purchase continues through the service connection
         * and its receiver.
         */
        @Override
        protected 
        void 
        execInProgressUpdate(Intent[] values) throws Exception { }
        
        
        @Override
        protected
        void 
        execRenderException(final Exception e){
            // Errors raised later by the service callbacks or the receiver show their own dialogs
            // rather than coming here.
            new UiErrorDialog(
                UiActivityReportCreate.this.getActivity(), 
                "An error occured connecting to GoogleCheckout.  Please try again later.", 
                e
            );
        }
        
        
    }
    
    
    /**
     * Binds the billing service and owns the receiver that reacts to its state broadcasts. connect
     * and disconnect are paired, because disconnect both unregisters that receiver and unbinds
     * this connection.
     */
    private final
    class TaskPurchaseGoogleConnection
    implements ServiceConnection {

        private final TaskPurchaseGoogleReciever receiver;
        /**
         * Null until onServiceConnected runs, and null again after onServiceDisconnected.
         */
        private IBillingService service;
        
        
        /** Product Data. **/
        private final String product_id;
        private final ConfigGoogleCheckout config;
        
        
        public
        TaskPurchaseGoogleConnection(
            final ConfigGoogleCheckout config, 
            final String product_id
        ){
            super();
            // A fresh receiver is made for each connection, so each purchase attempt registers and
            // unregisters its own instance.
            this.receiver = new TaskPurchaseGoogleReciever();
            this.config = config;
            this.product_id = product_id;
        }
        
                
        public
        void
        connect(){
            // The receiver is registered first. The service is then bound with BIND_AUTO_CREATE,
            // which creates the service if it is not already running.
            this.receiver.register();
            bindService(
                new Intent("com.android.vending.billing.IBillingService"), 
                this, 
                Context.BIND_AUTO_CREATE
            );
        }
 
        
        public
        void
        disconnect(){
            // Each error or completion branch in the receiver, and the error handler in
            // onServiceConnected, calls this once to end the connection.
            this.receiver.unregister();
            unbindService(this);
        }
        
        
        private final
        class TaskPurchaseGoogleReciever 
        extends BroadcastReceiver{
        
            @Override
            public
            void 
            onReceive(
                final Context context, 
                final Intent intent
            ) {
                // The state extra is parsed with valueOf, so a missing or unknown state name
                // throws before any branch runs. Only service_ready, error and
                // transaction_complete are acted on, and any other state is ignored.
                final BillingServiceStub.STATE state = BillingServiceStub.STATE.valueOf(intent.getStringExtra("state"));
                if(BillingServiceStub.STATE.service_ready == state){
                    try {
                        
                        /** Ensure the service supports this device and android account. **/
                        if(!service.billingEnabled()){
                            // When billing is not enabled, the error is logged and shown and the
                            // connection is torn down; no purchase screen is started.
                            final Exception e = new RuntimeException("Billing Not Supported");
                            ErrorService.log(getContext(), e);
                            new UiErrorDialog(
                                getActivity(), 
                                "Sorry, Google Checkout is not supported on your phone. ", 
                                e
                            );
                            disconnect();
                            
                        } else {

                            /** Start Google purchase screen. **/
                            final PendingIntent intent_pend = service.billingStartPurchase(
                                UiActivityReportCreate.this.transaction_id,
                                product_id,
                                config.getGoogleApiKey()
                            );
                            // A null pending intent becomes an exception so the catch below logs
                            // it, shows a dialog and disconnects. Otherwise the purchase screen is
                            // launched through startIntentSender with an empty fill-in intent and
                            // zero flags. Its result does not pass through onActivityResult, and
                            // completion is handled when a transaction_complete state arrives.
                            if(null==intent_pend) 
                                throw new NullPointerException("Null Pending Intent from Google Checkout");

                            /** Start an activity to handle callback from intent. **/
                            startIntentSender(
                                intent_pend.getIntentSender(),
                                new Intent(), 
                                0,0,0
                            );
                        }
                    
                        
                    /** Handle errors by stopping the process. **/
                    } catch (final Exception e) {
                        // Any failure from the remote calls or the launch ends the attempt the
                        // same way: log, dialog, disconnect.
                        ErrorService.log(getContext(), e);
                        new UiErrorDialog(
                            getActivity(), 
                            "Sorry, an error occured connecting to Google Checkout."
                            + "  Please check your network connection and try again.",
                            e
                        );
                        disconnect();
                    }
                    
                
                /** Handle an error returned by the service. **/
                } else if(BillingServiceStub.STATE.error == state){ 
                    // The service's message, when present, replaces the default text in the
                    // dialog, while the logged exception carries only a fixed text.
                    final String message = intent.getStringExtra("message");
                    final Exception e = new RuntimeException("Error returned from service");
                    ErrorService.log(getContext(), e);
                    new UiErrorDialog(getActivity(), 
                        "Transaction Incomplete", 
                        (message!=null)?(message):(
                            "Sorry, we were not able to complete the purchase."
                        +   "  Please try again or use another payment provider."
                        ),
                        e
                    );
                    disconnect(); 
                
                    
                } else if(BillingServiceStub.STATE.transaction_complete==state) {
                    // The connection is torn down before the completion task starts. The
                    // activityResult hook is cleared so no pending activity-result handler can
                    // start another completion.
                    disconnect();
                    UiActivityReportCreate.this.activityResult = null;
                    fetchTask = new TaskPurchaseGoogleComplete();
                    fetchTask.execute(null,null);
                }
            }
            
            
            public
            void
            register(){
                // The filter uses the action name from BillingServiceStub.broadcastService for
                // this context, so only broadcasts with that action reach onReceive.
                registerReceiver(
                    this, 
                    new IntentFilter(BillingServiceStub.broadcastService(getContext()))
               );
            }
            
            
            public
            void
            unregister(){
                unregisterReceiver(this);
            }
            
        }
        
        
        @Override
        public 
        void 
        onServiceConnected(final ComponentName name, final IBinder binder) {
            // Wraps the binder in the AIDL interface. If billingConnected reports true, a
            // synthetic service_ready intent is handed straight to the receiver, so the purchase
            // proceeds without waiting for a broadcast.
            this.service = IBillingService.Stub.asInterface(binder);
            try {
                if(this.service.billingConnected()){
                    final Intent intent = new Intent();
                    intent.putExtra("state", BillingServiceStub.STATE.service_ready.toString());
                    this.receiver.onReceive(getContext(), intent);
                }

            } catch (Exception e) {
                // A failed remote call here shows a dialog and disconnects; unlike the receiver's
                // error paths, nothing is sent to ErrorService.
                new UiErrorDialog(
                    getActivity(), 
                    "Error connecting to Google Checkout.", 
                    e
                );
                disconnect();
            }
        }
        
        
        @Override
        public 
        void
        onServiceDisconnected(ComponentName name) {
            // Only the service reference is cleared; the receiver stays registered until
            // disconnect is called.
            this.service = null;
        }
        
    }

    
    private final
    class TaskPurchaseGoogleComplete
    extends UiDialogAsyncTask<UiActivityReportCreate, Void, Void> {
        
        private
        TaskPurchaseGoogleComplete(){
            super(
                UiActivityReportCreate.this, 
                "Completing purchase ..."
            );
        }
        
        
        @Override
        protected
        void 
        execInBackgorund(Void[] params) throws Exception {
            
            /** Update totals for user. **/
            final ApiRequestUserInfo user_request 
                = new ApiRequestUserInfo(false);
            // Loads the stored user record, refreshes it from the server and saves it back, in
            // that order, so the stored record holds the refreshed credit total.
            user_request.databaseLoad(activity);
            user_request.requestExec(activity);
            user_request.databaseSave(activity);
            // A zero credit count after the refresh throws, which skips publishProgress, so the
            // RESULT_OK branch below is never reached for that case.
            if(user_request.getData().getUserCredits()==0)
                throw new RuntimeException("Failed to increment credit counter");
            // The null arguments are only a signal; they make execInProgressUpdate run and set the
            // result.
            publishProgress(null,null);
        }
        
        
        @Override
        protected
        void 
        execInProgressUpdate(Void[] signal) throws Exception {
            // The launching activity receives RESULT_OK with an empty intent, and this activity
            // closes.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
        
        
        @Override
        protected
        void 
        execRenderException(final Exception e) {
            // Any failure in the refresh finishes the activity with RESULT_CANCELED and an empty
            // intent.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
        
    }
    
    
    private final 
    class TaskPurchasePayPalCreate
    extends UiDialogAsyncTask<UiActivityReportCreate, Void, Intent> {
        
        /** Task data. **/
        private final ProductBlockInfo product;
        private final ConfigPayPal config;
        
        
        private
        TaskPurchasePayPalCreate(
            final ProductBlockInfo product, 
            final ConfigPayPal config
        ){
            super(
                UiActivityReportCreate.this, 
                "Connecting to PayPal ..."
            );
            this.product = product;
            this.config = config;
        }
     
    
        @Override
        protected 
        void 
        execInBackgorund(Void[] params) throws Exception {
            final Context context 
                = UiActivityReportCreate.this.getContext();
            
            /** Fetch the PayPal instance. **/
            final PayPal payPal 
                = this.config.getPayPalInstance(context);
            // getPayPalInstance is called again for checkout below. A null instance stops the task
            // here, before any server transaction is created.
            if(payPal == null) 
                throw new NullPointerException("Null PayPal Instance");
            
            
            /** Create transaction for payment. **/
            final ApiRequestProductBlocksCreateTransaction request 
            = new ApiRequestProductBlocksCreateTransaction(
                this.product,
                ProductBlockInfo.PROVIDERS.paypal
            );
            // The payment id returned by the server is stored on the activity, to be used as the
            // PayPal custom id and by the later update request.
            request.requestExec(context);
            UiActivityReportCreate.this.transaction_id
                = request.getPaymentId();
            
            /** Payment variables. **/
            final BigDecimal tax = new BigDecimal("0.00");
            // The price is converted through its string form, so BigDecimal keeps the digits
            // exactly as printed; a price that prints as 4.99 becomes exactly 4.99.
            final BigDecimal total = new BigDecimal(this.product.getProductPrice().toString());
            
            
            /** Invoice Item. **/
            final PayPalInvoiceItem invoice_info = new PayPalInvoiceItem();
            invoice_info.setName(this.product.getProductTitle());
            // A single item at quantity 1, so the unit price and the total price are the same
            // amount.
            invoice_info.setQuantity(1);
            invoice_info.setUnitPrice(total);
            invoice_info.setTotalPrice(total);                
            invoice_info.setID(this.product.getProductIdPayPal());
            
            
            /** Payment object. **/
            final PayPalPayment cdc_purchase 
                = new PayPalPayment();
            cdc_purchase.setPaymentType(1);
            cdc_purchase.setPaymentSubtype(22);
            // The currency is fixed to USD, and the payment carries the product's price with no
            // tax or shipping added.
            cdc_purchase.setCurrencyType("USD");
            cdc_purchase.setDescription("Android In-App Background Checks Purchase");
            cdc_purchase.setMemo("checks.example Android In-App Background Check Purchase");
            cdc_purchase.setMerchantName("checks.example");
            cdc_purchase.setRecipient(this.config.getPayPalRecipient());
            // A null payment id fails here with a NullPointerException, ending the task before
            // checkout is launched.
            cdc_purchase.setCustomID(
                UiActivityReportCreate.this.transaction_id.toString()
            );

            /** Move on to payment object. **/
            cdc_purchase.setSubtotal(total);
            cdc_purchase.setInvoiceData(new PayPalInvoiceData());
            // The same zero amount is used for both shipping and tax; the invoice holds exactly
            // one item.
            cdc_purchase.getInvoiceData().setShipping(tax);
            cdc_purchase.getInvoiceData().setTax(tax);
            cdc_purchase.getInvoiceData().setInvoiceItems(new ArrayList<PayPalInvoiceItem>(1));
            cdc_purchase.getInvoiceData().getInvoiceItems().add(invoice_info);
          
             
            /** Launch PayPal payment activity. **/
            final Intent intent = this.config.getPayPalInstance(context).checkout(
                 cdc_purchase, 
                 context
            );
            // The checkout intent is passed through publishProgress, and execInProgressUpdate
            // starts it with ACTIVITY_ID as the request code.
            publishProgress(intent, null);
            
            
            /** Set the results handler after a short pause. **/
            Thread.sleep(1000);
            // The handler is installed after the one-second pause, from the background thread.
            // Until then onActivityResult drops results because activityResult is null. When the
            // handler fires, it clears itself first and then starts the completion task with the
            // result code and data.
            UiActivityReportCreate.this.activityResult = new OnActivityResult(){
                @Override
                public void onActivityResult( final int resultCode, final Intent data ){
                    UiActivityReportCreate.this.activityResult = null;
                    fetchTask = new TaskPurchasePayPalComplete(resultCode, data);
                    fetchTask.execute(null,null);
                }
            };
        }
        
        
        @Override
        protected 
        void 
        execInProgressUpdate(Intent[] intent) throws Exception {
            // Only element 0 is used; the second, null value published with it is ignored.
            startActivityForResult(intent[0], ACTIVITY_ID);
        }
        
        
        @Override
        protected
        void 
        execRenderException(final Exception e){
            // The activity is not finished here; it stays open after the dialog.
            new UiErrorDialog(
                UiActivityReportCreate.this.getActivity(), 
                "An error occured connecting to PayPal.  Please try again later.", 
                e
            );
        }
        
    }
    
    
    private final
    class TaskPurchasePayPalComplete
    extends UiDialogAsyncTask<UiActivityReportCreate, Void, Void> {
        
        private final int resultCode;
        private final Intent data;
         
     
        private
        TaskPurchasePayPalComplete(final int resultCode, final Intent data){
            // The dialog text follows the result code: RESULT_OK shows the completing message, and
            // any other code shows the canceling message.
            super(
                UiActivityReportCreate.this, 
                (resultCode==Activity.RESULT_OK)?(
                    "Completing purchase ..."
                ):(
                    "Canceling purchase ..."
                )
            );
            this.resultCode = resultCode;
            this.data = data;
        }
     
    
        @Override
        protected 
        void 
        execInBackgorund(final Void[] params) throws Exception {
            
            /** Validate the returned intent data. **/
            if(null==this.data || this.data.getExtras().isEmpty())
                throw new NullPointerException("Null Intent Data");
           

            /** Determine the purchase state from the result code. **/
            final ApiRequestProductBlocksUpdateTransaction.PURCHASE_STATE state;
            // Any result code other than RESULT_OK, RESULT_CANCELED included, is reported to the
            // server as canceled. The check above throws when the intent carries no extras, so
            // such a result skips the server update.
            if(this.resultCode==Activity.RESULT_OK){
                state = ApiRequestProductBlocksUpdateTransaction.PURCHASE_STATE.successful;
            } else {
                state = ApiRequestProductBlocksUpdateTransaction.PURCHASE_STATE.canceled;
            }


            /** Notify the server of the PayPal transaction result. **/
            final ApiRequestProductBlocksUpdateTransaction request 
            = ApiRequestProductBlocksUpdateTransaction.createPayPal(
                UiActivityReportCreate.this.transaction_id, 
                this.data,
                state
            );
            // The server update runs before the user refresh, and the refresh below checks the
            // credit total afterwards.
            request.requestExec(UiActivityReportCreate.this.getContext());
            
            
            /** Update totals for user. **/
            final ApiRequestUserInfo user_request 
                = new ApiRequestUserInfo(false);
            user_request.databaseLoad(activity);
            user_request.requestExec(activity);
            user_request.databaseSave(activity);
            // This check also runs after a cancel, so a canceled purchase by a user with zero
            // credits throws here; either way the activity finishes below.
            if(user_request.getData().getUserCredits()==0)
                throw new RuntimeException("Failed to increment credit counter");
            publishProgress(null,null);
        }
        
        
        @Override
        protected
        void 
        execInProgressUpdate(Void[] signal) throws Exception {
            // Both this success path and the failure path hand PayPal's own result code and data
            // back to the caller. The only difference is whether the server update and refresh
            // completed.
            setResult(this.resultCode, this.data);
            finish();
        }
        
        
        @Override
        protected
        void 
        execRenderException(final Exception e) {
            // The outcome the caller sees matches the success path; only the server update and the
            // credit refresh may not have finished.
            setResult(this.resultCode, this.data);
            finish();
        }
        
    }
    
}
