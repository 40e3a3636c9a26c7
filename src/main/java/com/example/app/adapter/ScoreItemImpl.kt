/*
 * A plain ScoreItem that holds the score value passed at construction.
 */
package com.example.app.adapter

class ScoreItemImpl(override var scoreValue: Int) :ScoreItem {

}
