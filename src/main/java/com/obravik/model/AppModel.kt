package com.obravik.model

/**
 * An app shown by AppView: an empty icon keeps the layout's icon, and store is its package id.
 */
data class AppModel(val name: String?, val icon: String?, val store: String?)
