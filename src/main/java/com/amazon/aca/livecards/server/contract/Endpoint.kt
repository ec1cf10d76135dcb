/*
 * Lists one base URL for each region and stage; each gamma URL is its prod URL with a /gamma path
 * added.
 */
package com.amazon.aca.livecards.server.contract

enum class Endpoint(val url: String) {
    NA_GAMMA("https://livecards-na.example/gamma"),
    NA_PROD("https://livecards-na.example"),
    EU_GAMMA("https://livecards-eu.example/gamma"),
    EU_PROD("https://livecards-eu.example"),
    FE_GAMMA("https://livecards-fe.example/gamma"),
    FE_PROD("https://livecards-fe.example")
}
