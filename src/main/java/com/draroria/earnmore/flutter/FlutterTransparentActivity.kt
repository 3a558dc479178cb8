package com.draroria.earnmore.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Host of the Flutter pages drawn over the screen below (payment, coupon choice, customer
 * service): a transparent window and a transparent Flutter background, the page named by its
 * initial route and served by FlutterHandler as in FlutterMainActivity.
 */
class FlutterTransparentActivity : FlutterMainActivity() {

    companion object {
        /**
         * FlutterActivity reads this extra; "transparent" gives the Flutter view a transparent
         * background.
         */
        private const val EXTRA_BACKGROUND_MODE = "background_mode"

        /**
         * Aimed at this class but using the shared EXTRA_ROUTE and route(), so both hosts read
         * routes alike.
         */
        private fun start(context: Context, page: String, vararg params: Pair<String, Any?>) {
            val intent = Intent(context, FlutterTransparentActivity::class.java)
                .putExtra(FlutterMainActivity.EXTRA_ROUTE, FlutterMainActivity.route(page, *params))
                .putExtra(EXTRA_BACKGROUND_MODE, "transparent")
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The payment of order orderId with its pay certificate; payReferer is the referer the pay
         * page sends.
         */
        fun startPay(context: Context, orderId: String, cert: String, payReferer: String) {
            start(context, "/pay", "orderId" to orderId, "cert" to cert, "payReferer" to payReferer)
        }

        /**
         * The choice of a coupon of type for a bill of price.
         */
        fun startCouponSelect(context: Context, type: Int?, price: Double?) {
            // A null type or price is left out of the route.
            start(context, "/couponSelect", "type" to type, "price" to price)
        }

        fun startCustomerService(context: Context) {
            start(context, "/customerService")
        }
    }
}
