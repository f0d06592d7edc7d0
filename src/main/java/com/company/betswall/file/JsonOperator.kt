/*
 * Loads one JSON file from the app assets and parses it with Gson into the given class, returning
 * null on any failure.
 */
package com.company.betswall.file

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.google.gson.Gson

@Keep
class JsonOperator<T>(private val filePath: String, private val classType: Class<T>) {
    fun read(context: Context): T? {
        try {
            val gson: Gson = Gson().newBuilder().create()
            // Reads the whole asset as UTF-8 text first; use closes the reader even if reading
            // fails.
            return gson.fromJson(
                context.assets.open(filePath).bufferedReader(Charsets.UTF_8).use { it.readText() },
                classType
            )
        } catch (e: Exception) {
            Log.e("json", e.toString())
        }
        return null
    }
}
