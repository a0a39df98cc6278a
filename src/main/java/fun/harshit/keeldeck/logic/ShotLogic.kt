package `fun`.harshit.keeldeck.logic

// Package id of the ChatGPT app.
const val CHATGPT_PACKAGE = "com.openai.chatgpt"
