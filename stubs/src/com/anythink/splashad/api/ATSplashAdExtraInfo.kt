// Stand-in for the TopOn (AnyThink) ad SDK's extra info on a splash ad's dismissal (no content).
package com.anythink.splashad.api

class ATSplashAdExtraInfo
