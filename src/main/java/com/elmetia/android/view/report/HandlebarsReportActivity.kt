/*
 * Renders a report page from a template and JSON data into this screen's WebView. onCreate reads
 * intent extras into mReportAttributes, configures the WebView and then calls showReport.
 * showReport checks that the report type stays inside the templates folder, copies bundled
 * templates into filesDir and renders the named template with data from test_01.json. It loads the
 * resulting HTML, or falls back to the raw template file when any step throws. showTest repeats
 * these steps for the test folder, and the attributes survive recreation through the saved
 * instance state.
 */
package com.elmetia.android.view.report

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.elmetia.android.R
import com.elmetia.android.networking.interceptor.RequestInterceptor
import com.elmetia.android.utils.HandlebarsUtils
import com.elmetia.android.utils.PermissionUtils
import com.github.jknack.handlebars.JsonNodeValueResolver
import com.github.jknack.handlebars.context.MapValueResolver
import com.github.jknack.handlebars.context.b_2
import com.github.jknack.handlebars.f0.e_2
import com.github.jknack.handlebars.helper.d_2
import com.github.jknack.handlebars.helper.g_2
import com.github.jknack.handlebars.helper.h_2
import com.github.jknack.handlebars.helper.o
import com.github.jknack.handlebars.j_2
import com.github.jknack.handlebars.p
import com.github.jknack.handlebars.u
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

/**
 * Renders Handlebars report templates in a WebView.
 */
class HandlebarsReportActivity : ReportBaseActivity() {

    /**
     * Reads the whole file with one read into a buffer sized by available(), then decodes the
     * bytes as UTF-8.
     */
    @Throws(IOException::class)
    private fun getJsonData(path: String): String {
        val fileInput = FileInputStream(File(path))
        val size = fileInput.available()
        val buffer = ByteArray(size)
        fileInput.read(buffer)
        fileInput.close()
        val charset = Charset.forName("UTF-8")
        return String(buffer, charset)
    }

    /**
     * Same steps as getJsonData, but fileName is opened from the app's assets instead of the file
     * system.
     */
    @Throws(IOException::class)
    private fun getJsonFromAssets(context: Context, fileName: String): String {
        val inputStream = context.assets.open(fileName)
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        val charset = Charset.forName("UTF-8")
        return String(buffer, charset)
    }

    /**
     * Mirrors an asset folder into filesDir. With an empty pFilePath, entry "a.json" goes to the
     * filesDir path plus "/a.json". With pFilePath "templates", the asset "templates/a.html" goes
     * to the filesDir path plus "/templates/a.html".
     */
    private fun moveAssetToStorageDir(pFilePath: String) {
        val internalStorageFilePath = filesDir.absolutePath + "/" + pFilePath

        //
        // Move assets folders to internal storage folder
        //
        try {
            val filesArray = assets.list(pFilePath)

            for (filePath in filesArray!!) {
                val inAssets: InputStream

                // Entries without a "." are treated as folders
                if (filePath.indexOf(".") == -1) {
                    File(internalStorageFilePath + filePath).mkdir()
                    moveAssetToStorageDir(filePath)
                } else {
                    val localFile: File
                    if (pFilePath.isEmpty()) {
                        localFile = File(internalStorageFilePath + filePath)
                        inAssets = assets.open(filePath)
                    } else {
                        localFile = File(internalStorageFilePath + "/" + filePath)
                        val localPath = localFile.absolutePath
                        inAssets = assets.open(pFilePath + "/" + filePath)
                    }
                    // createNewFile leaves an existing file in place, and FileOutputStream then
                    // overwrites its contents with one buffer sized by available().
                    localFile.createNewFile()
                    val out = FileOutputStream(localFile)

                    // Transfer bytes from in to out
                    val buf = ByteArray(inAssets.available())
                    inAssets.read(buf)
                    out.write(buf)
                    out.close()
                    inAssets.close()
                }
            }
        } catch (e: Exception) {
            // The catch sits outside the loop, so one failure is logged and every later entry is
            // left uncopied.
            Log.e(TAG, "Error moving assets to internal storage folder", e)
        }

    }

    private fun showReport() {
        val path = filesDir.absolutePath + "/" + HandlebarsUtils.PATH_TEMPLATES

        val templateName = mReportAttributes.reportType

        // Both paths are canonicalized. Report type "search" passes as templates/search.html,
        // while "../x" resolves to the filesDir path plus "/x.html", lies outside the folder and
        // stops here with a log. A null report type skips this check.
        if (templateName != null && !isInsideFolder(File(path), "$templateName.html")) {
            Log.e(TAG, "Template $templateName is outside the templates folder")
            return
        }

        try {
            //----------------------------------------------------------------
            // Move assets to internal storage folder
            //----------------------------------------------------------------
            HandlebarsUtils.createFolderIfNotPresent(path)
            // HandlebarsUtils resolves the destination "templates" under filesDir, which is the
            // same folder as path.
            HandlebarsUtils.copyDirOrFileFromAssetManager(
                applicationContext, "file:///android_asset/" + HandlebarsUtils.PATH_TEMPLATES,
                HandlebarsUtils.PATH_TEMPLATES
            )

            //----------------------------------------------------------------
            // Templates root folder
            //----------------------------------------------------------------
            val testRootFolder = filesDir.absolutePath + "/" + HandlebarsUtils.PATH_TEMPLATES + "/"

            //-------------------------------------------------
            // Create a template loader that resolves from the root folder
            //-------------------------------------------------
            val sourceDir = File(testRootFolder)

            val loader = e_2(sourceDir)
            loader.f(".html")

            val handlebars = p(loader)
            handlebars.a("each", d_2.a)
            handlebars.a("if", g_2.a)
            handlebars.a("unless", o.a)
            handlebars.a("with", com.github.jknack.handlebars.helper.p.a)
            handlebars.a("include", h_2.a)
            handlebars.a("json", u.a)
            // These lambdas, and the ones below, ignore their arguments and always return an empty
            // string.
            handlebars.a("client-option") { context, options -> "" }
            handlebars.a("client-action") { context, options -> "" }
            handlebars.a("if-equal") { context, options -> "" }
            handlebars.a("external-image") { context, options -> "" }
            handlebars.a("alert-me") { context, options -> "" }
            handlebars.a("template-name") { context, options -> "" }
            handlebars.a("external-link") { context, options -> "" }
            handlebars.a("ios-app-info") { context, options -> "" }
            handlebars.a("if-either-truthy") { context, options -> "" }
            handlebars.a("total-results") { context, options -> "" }

            //-------------------------------------------------
            // Render template after passing JSON to it
            //--
            val template = handlebars.g(templateName)

            // The data file is fixed: test_01.json in the templates folder is read whatever the
            // report type.
            val jsonData = HandlebarsUtils.readFile(path + "/" + "test_01" + ".json")
            val context = j_2.r(jsonData)
                .c(
                    JsonNodeValueResolver.INSTANCE,
                    b_2.d,
                    com.github.jknack.handlebars.context.a.b,
                    MapValueResolver.INSTANCE,
                    com.github.jknack.handlebars.context.d_2.b
                )
                .a()

            val output = template.b(context)
            // With a null base URL, the page has no file origin, so relative references in the
            // output do not resolve against the templates folder.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, output, "text/html", "utf-8", null)

        } catch (e: Exception) {
            val templateUri = "file://$path/$templateName.html"
            if (templateName != null) findViewById<WebView>(R.id.webView).loadUrl(templateUri)
            Log.e(TAG, "Error rendering $templateUri template", e)
        }
    }

    /**
     * Both sides are canonical, so ".." and symbolic links are resolved first. The target must
     * start with the base plus a separator, so the base itself does not count. An IOException from
     * canonicalizing means false.
     */
    private fun isInsideFolder(baseFolder: File, relativePath: String): Boolean {
        return try {
            val base = baseFolder.canonicalFile
            val target = File(base, relativePath).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Follows the same steps as showReport for the test folder. It passes ".hbs" to loader.f,
     * always uses the fixed test_01 template and data, and skips the folder check.
     */
    private fun showTest() {
        val path = filesDir.absolutePath + "/" + HandlebarsUtils.PATH_TEST

        try {
            //----------------------------------------------------------------
            // Move assets to internal storage folder
            //----------------------------------------------------------------
            HandlebarsUtils.createFolderIfNotPresent(path)
            HandlebarsUtils.copyDirOrFileFromAssetManager(
                applicationContext, "file:///android_asset/" + HandlebarsUtils.PATH_TEST,
                HandlebarsUtils.PATH_TEST
            )

            //----------------------------------------------------------------
            // Test root folder
            //----------------------------------------------------------------
            val testRootFolder = filesDir.absolutePath + "/" + HandlebarsUtils.PATH_TEST + "/"

            //-------------------------------------------------
            // Create a template loader that resolves from the root folder
            //-------------------------------------------------
            val sourceDir = File(testRootFolder)

            val loader = e_2(sourceDir)
            loader.f(".hbs")

            val handlebars = p(loader)
            handlebars.a("each", d_2.a)
            handlebars.a("if", g_2.a)
            handlebars.a("unless", o.a)
            handlebars.a("with", com.github.jknack.handlebars.helper.p.a)
            handlebars.a("include", h_2.a)
            handlebars.a("json", u.a)

            // Register custom link helpers
            handlebars.a("internal-link") { context, options ->
                "<a href='$context' >$context</a>"
            }
            // Both link lambdas place the context value in href and in the label, so "a.html"
            // yields "<a href='a.html' >a.html</a>".
            handlebars.a("external-link") { context, options ->
                "<a href='$context' >$context</a>"
            }

            //-------------------------------------------------
            // Render template after passing JSON to it
            //--
            val template = handlebars.g("test_01")

            val jsonData = HandlebarsUtils.readFile(path + "/" + "test_01" + ".json")
            val context = j_2.r(jsonData)
                .c(
                    JsonNodeValueResolver.INSTANCE,
                    b_2.d,
                    com.github.jknack.handlebars.context.a.b,
                    MapValueResolver.INSTANCE,
                    com.github.jknack.handlebars.context.d_2.b
                )
                .a()

            val output = template.b(context)
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, output, "text/html", "utf-8", null)

        } catch (e: Exception) {
            // Unlike showReport, a failure here only logs and leaves the WebView unchanged.
            Log.e(TAG, "Error rendering test template", e)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handlebars_report)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.r(true)
        supportActionBar?.s(true)

        // Orientation is locked only when the portrait_only resource is true for this
        // configuration.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        mShowMonitoring = PermissionUtils.showReportMonitoring(this)

        // Save account state
        setAccountState()

        setActionAfterPurchase(ACTION_AFTER_PURCHASE_RELOAD)

        // Get report info
        mReportAttributes = ReportAttributes()
        val intent = intent
        // Without an intent or its extras, the attributes keep the fields of a fresh
        // ReportAttributes and only an error is logged.
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                mReportAttributes.reportType = extras.getString("PARAM_REPORT_TYPE")
                mReportAttributes.permalink = extras.getString("PARAM_PERMALINK")
                mReportAttributes.personId = extras.getString("PARAM_PERSON_ID")
                mReportAttributes.searchCriteria = extras.getString("PARAM_SEARCH_CRITERIA")
            } else {
                Log.e(TAG, "Bundle with extras is null")
            }

        } else {
            Log.e(TAG, "Intent is null")
        }

        // Remote debugging of WebView content is turned on only for debuggable builds on API 19 or
        // later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
            && applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        ) {
            WebView.setWebContentsDebuggingEnabled(true)
        }


        // Caching is off, and JavaScript, DOM storage, content access and file access are on,
        // including access from file URLs to other files and to any origin.
        val userAgent = RequestInterceptor.buildUserAgent(this)
        val webSettings = findViewById<WebView>(R.id.webView).getSettings()
        webSettings.setUserAgentString(userAgent)
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setDomStorageEnabled(true)
        webSettings.setSupportZoom(false)
        webSettings.setAllowUniversalAccessFromFileURLs(true)
        webSettings.setAllowFileAccessFromFileURLs(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setAllowFileAccess(true)
        webSettings.setAllowContentAccess(true)
        // Rendering comes last, so the WebView settings above apply before any content loads.
        showReport()
    }

    /**
     * This runs after onCreate, so the saved attributes replace those read from extras only after
     * showReport has already rendered with the extras' values.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mReportAttributes = savedInstanceState.getSerializable("PARAM_REPORT_ATTRIBUTES") as ReportAttributes?
    }

    /**
     * Uses the same key that onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("PARAM_REPORT_ATTRIBUTES", mReportAttributes)
    }

    /**
     * Up navigation behaves exactly like Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        const val TAG = "HBSReportActivity"
    }
}
