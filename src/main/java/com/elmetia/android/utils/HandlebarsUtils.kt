/*
 * Copies bundled asset folders into the app's private files directory, and supplies the template
 * base URL, manifest name and file text that the report screen uses. copyDirOrFileFromAssetManager
 * walks an asset folder. It creates target folders through createDir and passes each leaf entry to
 * copyAssetFile, while the slash helpers join path pieces. getTemplatesBaseUrl combines shared
 * preferences with values from h_2.i().l to build an https URL. readFile loads a copied file back
 * as text.
 */
package com.elmetia.android.utils

import android.content.Context
import android.net.Uri
import com.google.firebase.remoteconfig.h_2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class HandlebarsUtils {

    companion object {
        @JvmField
        val TAG: String = HandlebarsUtils::class.java.simpleName

        /* Example 1:
        file:///android_asset/templates/search.detail.model_template.html
        Example 2:
        file:///android_asset/test/01_test.hbs
        */
        const val PATH_TEMPLATES = "templates"
        /**
         * Like PATH_TEMPLATES, this serves both as an asset subfolder name and as the folder name
         * under filesDir.
         */
        const val PATH_TEST = "test"

        @JvmStatic
        @Throws(IOException::class)
        fun copyDirOrFileFromAssetManager(
            applicationContext: Context,
            assetDir: String,
            destinationDir: String
        ): String {
            // destinationDir is taken as relative to filesDir. For "templates" this gives the
            // filesDir path followed by "/templates", which is also the return value.
            val destinationRealPath =
                applicationContext.filesDir.absolutePath + addLeadingSlash(destinationDir)
            val destinationFile = File(destinationRealPath)
            createDir(destinationFile)

            val assetManager = applicationContext.assets
            val files = assetManager.list(assetDir)

            for (i in files!!.indices) {

                val subFileAssetDir = addTrailingSlash(assetDir) + files[i]
                val subFiles = assetManager.list(subFileAssetDir)
                // An entry whose own listing is empty is copied as a file. An entry with children
                // is recursed into using the longer asset path.
                if (subFiles!!.isEmpty()) {
                    //it is a file
                    copyAssetFile(
                        applicationContext,
                        subFileAssetDir,
                        addTrailingSlash(destinationRealPath) + files[i]
                    )

                } else {
                    //it is a sub directory
                    copyDirOrFileFromAssetManager(
                        applicationContext,
                        subFileAssetDir,
                        addTrailingSlash(destinationRealPath) + files[i]
                    )
                }
            }

            return destinationRealPath
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyAssetFile(
            applicationContext: Context,
            assetFilePath: String, destinationFilePath: String
        ) {
            // Both streams are opened with use, so they are closed even when a read or write
            // throws. Copying runs in 1024-byte chunks until read reports no more bytes.
            applicationContext.assets.open(assetFilePath).use { inAssetManager ->
            FileOutputStream(destinationFilePath).use { outFile ->

            val buffer = ByteArray(1024)
            var read = inAssetManager.read(buffer)

            while (read > 0) {
                outFile.write(buffer, 0, read)
                read = inAssetManager.read(buffer)
            }

            inAssetManager.close()
            outFile.close()
            }
            }
        }

        @JvmStatic
        private fun addLeadingSlash(source: String): String {
            // The string must not be empty, because its first character is read directly.
            // "templates" becomes "/templates", and "/templates" is returned unchanged.
            return if (source[0] != '/') "/$source" else source
        }

        @JvmStatic
        private fun addTrailingSlash(source: String): String {
            // Same precondition as addLeadingSlash: "a/b" becomes "a/b/", so a file name can be
            // appended.
            return if (source[source.length - 1] != '/') "$source/" else source
        }

        /**
         * Throws IOException when the path is held by a plain file, or when no directory exists
         * after mkdirs. The result of mkdirs is ignored, so a directory that already exists by
         * then still passes.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createDir(dir: File) {
            if (dir.exists()) {
                if (!dir.isDirectory) {
                    throw IOException("Can't create directory, file already exists")
                }
            } else {
                dir.mkdirs()
                if (!dir.isDirectory) {
                    throw IOException("Unable to create directory")
                }
            }
        }

        /**
         * Unlike createDir, this never throws and does not report whether mkdirs succeeded.
         */
        @JvmStatic
        fun createFolderIfNotPresent(folderPath: String) {
            val folder = File(folderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }

        @JvmStatic
        fun getTemplatesBaseUrl(context: Context): String {

            val packageName = context.packageName
            val preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            val useSandbox =
                preferences.getBoolean("preference_templates_use_sandbox", false)
            val remoteConfig = h_2.i()
            val templateBaseUrl = remoteConfig.l("template_base_url")
            val templateSandboxUrl = remoteConfig.l("template_sandbox_url")

            val builder = Uri.Builder()
            builder.scheme("https")

            if (useSandbox) {
                builder.authority(templateSandboxUrl)
            } else {
                builder.authority(templateBaseUrl)
            }

            // Build platform
            builder.appendPath("ios")

            // Build location
            val templateLocation =
                preferences.getString("preference_templates_location", null)
            if (templateLocation != null) {
                builder.appendPath(templateLocation)
            } else {
                builder.appendPath("qa")
            }

            // Build version
            val version =
                preferences.getString("preference_templates_version", null)
            if (version != null) {
                builder.appendPath(version)
            } else {
                builder.appendPath("32")
            }

            // Trailing slash
            builder.appendPath("")

            val baseUrl = builder.build().toString()

            return baseUrl
        }

        /**
         * Returns the value h_2.i().l gives for template_manifest_file, with no checks.
         */
        @JvmStatic
        fun getManifestFileName(): String {
            val manifestFile =
                h_2.i().l("template_manifest_file")
            return manifestFile
        }

        /**
         * Appends "\n" after every line read, so "a\r\nb" comes back as "a\nb\n" and an empty file
         * gives no characters. useLines closes the reader once reading ends.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readFile(filePath: String): String {
            val fis =
                FileInputStream(File(filePath))
            var content = ""

            val lines = mutableListOf<String>()
            fis.bufferedReader().useLines { lines.addAll(it) }
            for (line in lines) {
                content += line + "\n"
            }

            return content
        }
    }
}
