/*
 * Defines the single mutable score value that each score row displays.
 */
package com.example.app.adapter

interface ScoreItem{
    var scoreValue:Int;
}
