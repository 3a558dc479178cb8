// Stand-in for the Kuaishou content SDK's scene (built from the content position id, which the placeholder pages don't need).
package com.kwad.sdk.api

class KsScene private constructor() {
    class Builder(posId: Long) {
        fun build() = KsScene()
    }
}
