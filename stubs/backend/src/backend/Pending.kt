// Backend replacement (stubs/backend): the paths still to come (rewards, tasks, withdraw, shop).
package backend

class Order(val id: String) { var paid = false }
fun Req.coupons(): List<Any> = emptyList()
val rewardRoutes: Map<String, Handler> = emptyMap()
val taskRoutes: Map<String, Handler> = emptyMap()
val withdrawRoutes: Map<String, Handler> = emptyMap()
val shopRoutes: Map<String, Handler> = emptyMap()
