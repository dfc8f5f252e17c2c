/*
 * Immutable value pairing a content Uri with a numeric id, compared by both fields.
 */
package com.obravik.model

import android.net.Uri

data class PageItem(val uri: Uri, val id: Long)
