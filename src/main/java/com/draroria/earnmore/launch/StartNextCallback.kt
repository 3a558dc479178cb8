package com.draroria.earnmore.launch

// The reported value is ignored.
val StartNextCallback = { _: Int ->

}
