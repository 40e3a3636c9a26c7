/*
 * Carries a program url and an int hash code; data class equality compares both.
 */
package com.torvarex.project.shanshipin.bean

data class ProgramClick(var url: String,val hashCode:Int)
