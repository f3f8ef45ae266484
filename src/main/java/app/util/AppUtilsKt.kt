/*
 * Top-level Android helpers that share one private SharedPreferences store named after the
 * package, covering a saved list of conversion records, file sharing and opening, color text, GL
 * shader loading, dialogs and argument checks. saveConversions writes an item count and a
 * flattened JSON of "<index>_field" keys, loadConversions reads both back, and addConversion
 * chains the two. Paths are plain file paths before Android Q and content URI strings from Q on,
 * and every file helper branches on isBeforeAndroidQ. The null checks throw exceptions whose stack
 * traces sanitizeStackTrace trims, using utilClassName so that the trace starts at the caller.
 */
@file:JvmName("AppUtilsKt")

package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.opengl.GLES20
import grid.image.export.DismissClickListener
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile


import grant.grid.maker.drawing.R
import grant.image.cropper.CropActivity

import grid.image.export.StoreClickListener

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Collections
import java.util.Locale

import files.FileExtension
import model.ConversionItem
import json.JsonPairs

// Name of this file's class, used to cut its own frames from stack traces
private val utilClassName: String = object {}.javaClass.enclosingClass.name

/**
 * Reads the count from TAG_CONVERSIONS_SIZE and then reads "<i>_path", "<i>_name", "<i>_duration"
 * and "<i>_size" for each index below it. If TAG_CONVERSIONS is absent, the result is empty
 * whatever the count says. Items with an empty path, a missing file or an unreadable document are
 * dropped, so the returned list can be shorter than the count, and its positions no longer match
 * the stored indices.
 */
fun loadConversions(context: Context): ArrayList<ConversionItem> {
    val conversions = ArrayList<ConversionItem>()
    val json = getPrefString(context, "TAG_CONVERSIONS")
    val sharedPref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    val size = sharedPref.getInt("TAG_CONVERSIONS_SIZE", 0)
    json?.let {
        val jsonObject = JsonPairs(it)
        for (i in 0 until size) {
            val item = ConversionItem()
            item.path = jsonObject.get(i.toString() + "_path").asString()
            item.name = jsonObject.get(i.toString() + "_name").asString()
            item.duration = jsonObject.get(i.toString() + "_duration").asString()
            item.size = jsonObject.get(i.toString() + "_size").asString()
            item.apply {
                // return@apply leaves only this block, so the loop goes on to the next index.
                if (path.isNullOrEmpty()) return@apply
                if (isBeforeAndroidQ()) {
                    val file = File(path)
                    if (file.exists()) conversions.add(item)
                } else {
                    val uri = Uri.parse(path)
                    if (uri != null) {
                        val documentFile = DocumentFile.fromSingleUri(context, uri)
                        if (documentFile != null && documentFile.exists()
                            && documentFile.canRead()
                        ) {
                            conversions.add(item)
                        }
                    }
                }
            }
        }
    }
    return conversions
}

/**
 * Reflectively calls StorageManager.getVolumeList, then StorageVolume.getPath and isRemovable on
 * each volume, and returns the first path whose removable flag equals findRemovable. For example,
 * findRemovable = true returns the first removable volume. If no volume matches, or one of the
 * four caught reflection exceptions occurs, it falls back to the primary external storage
 * directory.
 */
fun findStoragePath(context: Context, findRemovable: Boolean): String {
    val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

    try {
        val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
        val getVolumeList = storageManager.javaClass.getMethod("getVolumeList")
        val getPath = storageVolumeClazz.getMethod("getPath")
        val isRemovable = storageVolumeClazz.getMethod("isRemovable")
        val result = getVolumeList.invoke(storageManager)

        // invoke returns the volume array typed as Any, so its length and elements are read
        // through java.lang.reflect.Array.
        for (position in 0 until java.lang.reflect.Array.getLength(result)) {
            val storageVolumeElement = java.lang.reflect.Array.get(result, position)
            val path = getPath.invoke(storageVolumeElement) as String
            val removable = isRemovable.invoke(storageVolumeElement) as Boolean

            if (findRemovable == removable)
                return path
        }

    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }

    return Environment.getExternalStorageDirectory().absolutePath
}

/**
 * Returns null when the key has never been written.
 */
fun getPrefString(context: Context, key: String): String? {
    return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getString(key, null)
}

/**
 * Removes every "#" and trims, then reads the first six characters as RR, GG and BB, ignoring any
 * that follow. For example, "#FF8000" gives rgb(255, 128, 0) with full alpha. Input shorter than
 * six characters returns -1, which is the same int as opaque white. Non-hex characters raise
 * NumberFormatException, which is not caught here.
 */
fun parseHexColor(hex: String): Int {
    try {
        val digits = hex.replace("#", "").trim { it <= ' ' }
        return Color.rgb(
            Integer.parseInt(digits.substring(0, 2), 16),
            Integer.parseInt(digits.substring(2, 4), 16),
            Integer.parseInt(digits.substring(4, 6), 16)
        )
    } catch (e: StringIndexOutOfBoundsException) {
        e.printStackTrace()
        return -1
    }
}

/**
 * Turns each channel into a CMY fraction, takes K as the smallest fraction and rescales the other
 * three by 1 - K. For red (255, 0, 0): c = 0 and m = y = 1, so K = 0, giving C 0%, M 100%, Y 100%,
 * K 0%. Alpha is ignored.
 */
fun cmykText(color: Int): String {
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    var cyan = 1.0f
    val c = 1.0f - red / 255.0f
    val m = 1.0f - green / 255.0f
    val y = 1.0f - blue / 255.0f
    val black = Math.min(c, Math.min(m, y))
    val magenta: Float
    val yellow: Float
    // For pure black K is 1, so scale would be zero; this branch skips the division and reports C,
    // M and Y as 100%.
    if (black != 1.0f) {
        val scale = 1.0f - black
        magenta = (m - black) / scale
        yellow = (y - black) / scale
        cyan = (c - black) / scale
    } else {
        yellow = 1.0f
        magenta = 1.0f
    }
    return "C - " + Math.round(cyan * 100.0f) + "%\nM - " + Math.round(magenta * 100.0f) + "%\nY - " +
            Math.round(yellow * 100.0f) + "%\nK - " + Math.round(black * 100.0f) + "%"
}

/**
 * toHexString drops leading zeros of the ARGB int. For opaque colors the "ff" alpha is removed, so
 * 0xFF00FF80 becomes "#00FF80". Translucent colors keep their alpha digits, and an alpha below
 * 0x10 yields fewer than eight digits.
 */
fun hexColorText(color: Int): String {
    val hex = ("#" + Integer.toHexString(color)).lowercase(Locale.getDefault())
    return (if (hex.length > 7 && hex.startsWith("#ff")) hex.replace("#ff", "#") else hex)
        .uppercase(Locale.getDefault())
}

fun rgbText(color: Int): String {
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    return "R - " + red + "\nG - " + green + "\nB - " + blue
}

fun isBeforeAndroidQ(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

/**
 * Whitespace is stripped only for the emptiness test, so "1 2" still fails the digit loop. A lone
 * "0" passes, but "07" is rejected for its leading zero. Only ASCII 0–9 count as digits.
 */
fun isDigitsOnly(text: String): Boolean {
    val withoutSpaces = text.replace(" ", "")
    if (withoutSpaces.trim { it <= ' ' }.isEmpty()) return false
    if (text.length > 1 && text.startsWith("0")) return false
    val charArray = text.toCharArray()
    val digits = "0123456789"
    val length = charArray.size
    var i = 0
    while (i < length) {
        if (!digits.contains(charArray[i])) return false
        i++
    }
    return true
}

fun isWhitespaceChar(char: Char): Boolean {
    // Character.isSpaceChar also accepts Unicode space separators that isWhitespace excludes, such
    // as the no-break space.
    return Character.isWhitespace(char) || Character.isSpaceChar(char)
}

/**
 * Returns an immutable one-element list, which may hold null.
 */
fun singletonListOf(element: Any?): List<Any?> {
    val list = Collections.singletonList(element)
    return list
}

/**
 * Needs a current GL context on the calling thread. On a failed compile it logs the info log,
 * deletes the shader and returns 0, so callers must treat 0 as failure.
 */
fun loadShader(type: Int, source: String): Int {
    val status = IntArray(1)
    val shader = GLES20.glCreateShader(type)
    GLES20.glShaderSource(shader, source)
    GLES20.glCompileShader(shader)
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
    if (status[0] == 0) {
        Log.d("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(shader))
        GLES20.glDeleteShader(shader)
        return 0
    }
    return shader
}

/**
 * Negative input is returned unchanged, and 0–2 gain one. Values below 2^30 become value / 0.75 +
 * 1, truncated, so 12 gives 17. Anything larger is capped at Int.MAX_VALUE.
 */
fun grownCapacity(preferredCapacity: Int): Int {
    var capacity = preferredCapacity
    if (capacity >= 0) {
        if (capacity < 3) {
            capacity += 1
        } else if (capacity < 1073741824) {
            capacity = (capacity.toFloat() / 0.75f + 1.0f).toInt()
        } else {
            capacity = Int.MAX_VALUE
        }
    }

    return capacity
}

fun rateApp(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(context.getString(R.string.rate_us_play_store) + context.packageName)
    }
    // Throws ActivityNotFoundException if nothing on the device handles the view intent.
    context.startActivity(intent)
}

// Drops every frame up to and including the last one of the given class
fun sanitizeStackTrace(exception: RuntimeException, className: String) {
    val stackTrace = exception.stackTrace
    val length = stackTrace.size
    // Example: frames [A, U, U, B] with U as className give lastIndex 2, incremented to 3, so only
    // [B] is kept. With no match, lastIndex becomes 0 and the trace is unchanged.
    var lastIndex = -1
    for (i in 0 until length) {
        if (className == stackTrace[i].className) {
            lastIndex = i
        }
    }
    lastIndex++
    exception.stackTrace = Arrays.copyOfRange(stackTrace, lastIndex, length)
}

/**
 * Writes the count with its own apply, then alternating key and value strings such as "0_path",
 * path, "0_name", name. Values may be null. An empty list stores count 0 and an empty pair set.
 */
fun saveConversions(activity: Activity, conversions: ArrayList<ConversionItem>) {
    val packageName = activity.packageName
    val context = activity
    val size = conversions.size
    activity.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
        .putInt("TAG_CONVERSIONS_SIZE", size).apply()
    val array = ArrayList<String?>()
    for (i in conversions.indices) {
        array.add(i.toString() + "_path")
        array.add(conversions[i].path)
        array.add(i.toString() + "_name")
        array.add(conversions[i].name)
        array.add(i.toString() + "_duration")
        array.add(conversions[i].duration)
        array.add(i.toString() + "_size")
        array.add(conversions[i].size)
    }
    putPref(
        context,
        "TAG_CONVERSIONS",
        JsonPairs(JsonPairs.of(*array.toTypedArray()).toString()).toString()
    )
}

/**
 * Stored asynchronously under a fixed key in the same package-named preferences.
 */
fun saveRemoveAdsFlag(activity: Activity, flag: Int) {
    val packageName = activity.packageName
    val sharedPref = activity.getSharedPreferences(packageName, Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.putInt("grant.grid.maker.drawing.remove_ads", flag)
    editor.apply()
}

/**
 * On SharedPreferences, putString with a null value removes the key.
 */
fun putPref(context: Context, key: String, value: String?) {
    val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
    editor.putString(key, value)
    editor.apply()
}

/**
 * Before Q, a missing file means nothing happens; an existing file is wrapped by the FileProvider
 * whose authority is "<package>.file.provider". From Q on, the path is parsed as a URI, and !!
 * throws if DocumentFile returns null. The send is started only when some activity resolves it.
 */
fun shareFile(context: Context, path: String) {
    val uri = if (isBeforeAndroidQ()) {
        val file = File(path)
        if (file.exists()) {
            val fileProvider = context.packageName + ".file.provider"
            FileProvider.getUriForFile(context, fileProvider, file)
        } else {
            null
        }
    } else {
        val file = DocumentFile.fromSingleUri(context, Uri.parse(path))
        file!!.uri
    }
    if (uri != null) {
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the receiving app read the content URI without holding its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // May be null when the resolver does not know the type.
        val mimeType = context.contentResolver.getType(uri)
        intent.setDataAndType(uri, mimeType)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
}

fun showErrorDialog(context: Context, message: String) {
    // Not cancelable, so only the OK button, handled by DismissClickListener(0), closes it.
    AlertDialog.Builder(context, R.style.dialog)
        .setCancelable(false)
        .setMessage(message)
        .setPositiveButton(context.getString(R.string.okay), DismissClickListener(0))
        .create().show()
}

/**
 * Checks in this order: attached to a window, GONE, INVISIBLE, any other non-VISIBLE value, then
 * zero alpha. It returns the first reason found, or null. Only this view's own state is checked,
 * not its parents'.
 */
fun visibilityReason(view: View): String? {

    if(!view.isAttachedToWindow){
        return "notAttached"
    }

    val visibility = view.visibility
    if (visibility == View.GONE) {
        return "viewGone"
    } else if (visibility == View.INVISIBLE) {
        return "viewInvisible"
    } else if (visibility != View.VISIBLE) {
        return "viewNotVisible"
    } else if (view.alpha == 0.0f) {
        return "viewAlphaZero"
    }
    return null
}

fun showDoneDialog(activity: CropActivity, message: String) {
    AlertDialog.Builder(activity)
        .setCancelable(false)
        .setMessage(message)
        .setPositiveButton(activity.getString(R.string.done), DismissClickListener(4))
        .create().show()
}

/**
 * Throws IllegalArgumentException with the given message when value is null.
 */
fun requireNotNullArg(value: Any?, message: String) {
    if (value == null)
        throw IllegalArgumentException(message)
}

/**
 * Always throws, whatever the state.
 */
fun throwUndefinedForReified() {
    throw UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.")
}

/**
 * TextUtils.isEmpty is true for both null and "", so both are rejected, while whitespace-only text
 * passes.
 */
fun requireNotEmpty(value: String?, message: String) {
    if(TextUtils.isEmpty(value))
        throw IllegalArgumentException(message)
}

/**
 * The chosen entry follows the map's iteration order. An empty map makes next() throw
 * NoSuchElementException. The result is an immutable one-entry map.
 */
fun firstEntryMap(map:Map<Any?,Any?>):Map<Any?,Any?>{
    var m:Map<Any?,Any?>
    val entry = map.entries.iterator().next()
    m = Collections.singletonMap(entry.key,entry.value)

    return m
}

/**
 * A size mismatch returns false without reading the array. Otherwise it compares array[offset + i]
 * with other[i] using areEqual, and an offset past the array's end throws.
 */
fun subarrayContentEquals(array: Array<*>, offset: Int, length: Int, other: List<*>): Boolean {
    if (length == other.size) {
        for (i in 0 until length) {
            if (!areEqual(array[offset + i], other[i])) {
                return false
            }
        }
        return true
    }
    return false
}

/**
 * Example: ["a", null] prints "[a, null]". An element that is the collection itself prints "(this
 * Collection)", so the collection never recurses into its own toString.
 */
fun arrayToString(array:Array<*>,  offset: Int, length:Int, thisCollection: Collection<*>
): String {
    val sb = StringBuilder(3 * length + 2)
    sb.append('[')

    for (i in 0 until length) {
        if (i > 0) {
            sb.append(", ")
        }

        val element = array[offset + i]
        if (element === thisCollection)
            sb.append("(this Collection)")
        else
            sb.append(element)
    }

    sb.append(']')
    return sb.toString()
}

/**
 * Because loadConversions drops entries whose files are gone, each add also prunes them from
 * storage. Duplicate paths are not checked, and the new entry has empty name, duration and size.
 */
fun addConversion(activity: Activity, path: String) {
    val item = ConversionItem()
    item.path = path
    item.name = ""
    item.duration = ""
    item.size = ""

    val saved = loadConversions(activity)
    saved.add(item)
    saveConversions(activity, saved)
}

/**
 * Works out a content URI and an uppercase extension for the path. If no URI is found, nothing
 * happens. Otherwise it either opens a viewer or, when no activity matches, shows an HTML dialog
 * naming the extension, with a store button built from that extension.
 */
fun openFile(context: Context, path: String) {
    val isBeforeAndroidQ = isBeforeAndroidQ()

    var fileExtension: String
    var uri: Uri? = null
    if (isBeforeAndroidQ) {
        fileExtension = FileExtension.fromName(path)
        fileExtension = fileExtension.uppercase(Locale.getDefault())
        val file = File(path)
        if (file.exists()) {
            val fileProvider = context.packageName + ".file.provider"
            uri = FileProvider.getUriForFile(context, fileProvider, file)!!
        }
    } else {
        val documentFile = DocumentFile.fromSingleUri(context, Uri.parse(path))
        if (documentFile != null) {
            val name = documentFile.name
            if (name != null) {
                uri = documentFile.uri
                fileExtension = FileExtension.fromName(name + "")
                fileExtension = fileExtension.uppercase(Locale.getDefault())
            } else
                fileExtension = "jpg"
        } else
            fileExtension = "jpg"

    }
    if (uri != null) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, context.contentResolver.getType(uri))
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // The size check is the same condition as isEmpty.
        if (list.isEmpty() || list.size <= 0) {
            val message = "<br/>" + context.getString(com.karumi.dexter.R.string.app_name) + " " + context.getString(R.string.prompt_can_not_open_file) + " <b>" + fileExtension.uppercase(Locale.getDefault()) + "</b> " + context.getString(R.string.prompt_file_1) + "<br/><br/>" + context.getString(R.string.prompt_install_viewer) + " <b>" + fileExtension.uppercase(Locale.getDefault()) + "</b> " + context.getString(R.string.prompt_file_2) + "<br/>"

            // The single-argument fromHtml is used below Android N because the flags overload
            // first appeared there.
            val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(message)

            AlertDialog.Builder(context).setCancelable(false).setMessage(spanned).setNegativeButton(context.getString(R.string.go_to_store), StoreClickListener(context, fileExtension)).setPositiveButton(context.getString(R.string.okay), DismissClickListener(3)).create().show()
        } else {
            context.startActivity(intent)
        }
    }
}

/**
 * Null-safe equality: two nulls are equal, and otherwise equals of the first value decides.
 */
fun areEqual(first: Any?, second: Any?): Boolean {
    return if (first == null) second == null else first.equals(second)
}

/**
 * The exception's trace is cut through this file's last frame, so it begins at the caller;
 * sanitizeStackTrace never appears in it because the trace is captured at construction.
 */
fun checkNotNullValue(value: Any?) {
    if (value == null) {
        val exception = NullPointerException()
        sanitizeStackTrace(exception, utilClassName)
        throw exception
    }
}

fun checkNotNullMessage(value: Any?, message: String?) {
    if (value == null) {
        val exception = NullPointerException(message)
        sanitizeStackTrace(exception, utilClassName)
        throw exception
    }
}

fun checkNotNullExpression(value: Any?, expression: String) {
    if (value == null) {
        val exception = NullPointerException(expression + " must not be null")
        sanitizeStackTrace(exception, utilClassName)
        throw exception
    }
}

/**
 * Walks the current thread's trace: the first loop skips frames that belong to other classes
 * before this one, such as Thread.getStackTrace, and the second skips this file's own frames. It
 * lands on the caller, whose class and method are named in the message, for example "method
 * Foo.bar, parameter name".
 */
fun checkNotNullParameter(value: Any?, paramName: String) {
    if (value == null) {
        val stackTrace = Thread.currentThread().stackTrace
        val name = utilClassName
        var index = 0
        // Skip frames up to this class, then past its own frames, to reach the caller
        while (stackTrace[index].className != name) {
            index++
        }
        while (stackTrace[index].className == name) {
            index++
        }
        val element = stackTrace[index]
        val message = "Parameter specified as non-null is null: method " + element.className + "." +
                element.methodName + ", parameter " + paramName
        val exception = NullPointerException(message)
        sanitizeStackTrace(exception, utilClassName)
        throw exception
    }
}

/**
 * Returns true when the file is absent or delete() was called, whatever delete() returned. It
 * returns false only if an exception was thrown.
 */
fun deleteFile(path: String): Boolean {
    try {
        if (File(path).exists())
            File(path).delete()
        return true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/**
 * Children are deleted before their directory, since a non-empty directory cannot be deleted. The
 * first failure throws and stops, and anything already deleted stays deleted.
 */
@Throws(IOException::class)
fun deleteRecursively(file: File) {
    if (file.isDirectory) {
        val files = file.listFiles()
        for (child in files) {
            deleteRecursively(child)
        }
    }
    if (!file.delete()) {
        throw IOException("Couldn't delete \"" + file.name + "\" at \"" + file.parent)
    }
}

/**
 * With ignoreCase it compares uppercase forms, then the lowercase of those uppercase forms, to
 * catch characters whose uppercase forms differ but whose lowercase forms match.
 */
fun charsEqual(first: Char, other: Char, ignoreCase: Boolean): Boolean {
    if (!ignoreCase)
        return first == other
    else
        return Character.toUpperCase(first) == (Character.toUpperCase(other)) ||
                Character.toLowerCase(Character.toUpperCase(first)) == (Character.toLowerCase(Character.toUpperCase(other)))
}

/**
 * Copies the view's drawing cache into a bitmap and averages the 3×3 pixels around (dpX, dpY).
 * diffX and diffY are width/width and height/height, so they equal 1 and the coordinates are used
 * as pixels. Out-of-range pixels throw and are skipped, so a corner averages 4 pixels. If none is
 * in range, it returns black. The result is always opaque.
 */
fun averageColorNear(view: View, dpX: Int, dpY: Int): Int {
    view.isDrawingCacheEnabled = true
    val hotspot = Bitmap.createBitmap(view.drawingCache)
    view.isDrawingCacheEnabled = false
    val diffX = hotspot.width.toDouble() / hotspot.width
    val diffY = hotspot.height.toDouble() / hotspot.height
    val x = (diffX * dpX).toInt()
    val y = (diffY * dpY).toInt()
    var i = 0
    var r = 0
    var g = 0
    var b = 0
    for (x1 in x - 1..x + 1) {
        for (y1 in y - 1..y + 1) {
            try {
                val p = hotspot.getPixel(x1, y1)
                r += Color.red(p)
                g += Color.green(p)
                b += Color.blue(p)
                i++
            } catch (e: Exception) {
            }
        }
    }
    if (i == 0) {
        return Color.BLACK
    }
    return Color.rgb(r / i, g / i, b / i)
}

