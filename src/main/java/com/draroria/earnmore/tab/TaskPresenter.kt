/*
 * Declares an empty class with no members, state or behavior.
 */
package com.draroria.earnmore.tab

class TaskPresenter
