// Stand-in for the Kuaishou content SDK's page loader: each call gives a new placeholder feed page.
package com.kwad.sdk.api

class KsLoadManager internal constructor() {
    fun loadContentPage(scene: KsScene): KsContentPage = KsContentPage()

    fun loadTubePage(scene: KsScene, showTitleBar: Boolean): KsTubePage = KsTubePage(showTitleBar)
}
