package backend

import kotlinx.serialization.json.Json
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.discover.response.DiscoverItemsResponse
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.user.response.StartupData
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.KSerializer

/**
 * Stand-in for the app's server, which this machine can't reach: one HTTP server on 127.0.0.1 on
 * a free port, state in memory, every answer computed from the request and that state, JSON made
 * from the app's own model classes with the app's Json. The app reaches it through its server
 * setting (a Server whose domain is [url]) and the "environmentListUrl" setting.
 */
class StandInBackend {

    class PendingLogin(val email: String, val pollingId: String, val pin: String, val requestToken: String) {
        var confirmed = false
    }

    class Store(val id: String, val name: String, val location: LatLngInfo)

    class Stock(val item: Item, val store: Store, var available: Int)

    private class Session(val userId: String, val expiresAt: Long)

    private class Call(val body: String, val path: List<String>, val userId: String?)

    private class Answer(val status: Int, val body: String?)

    private class Route(method: String, pattern: String, val needsUser: Boolean, val handle: Call.() -> Answer) {
        val regex = Regex("$method /" + pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    // The same configuration as ApiClient.json; the names come from the model classes.
    private val json = Json { ignoreUnknownKeys = true }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Payments are refused unless a test's own call sets this. */
    @Volatile
    var paymentsSucceed = false

    /** Lifetime of the access tokens handed out. */
    var accessTokenTtlSeconds = 3600

    val users = ConcurrentHashMap<String, UserData>()
    val pendingLogins = ConcurrentHashMap<String, PendingLogin>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    val stores = LinkedHashMap<String, Store>()
    val stock = LinkedHashMap<String, Stock>()
    val favorites = ConcurrentHashMap<String, MutableSet<String>>()
    val orders = LinkedHashMap<String, Order>()
    private val orderOwners = HashMap<String, String>()
    val pushTokens = ConcurrentHashMap<String, String>()
    val countries = arrayListOf(Country(iso = "DK", name = "Denmark"), Country(iso = "GB", name = "United Kingdom"))

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        seed()
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): StandInBackend = apply { server.start() }

    fun stop() = server.stop(0)

    /** The server entry that points the app here. */
    fun serverEntry() = Server(name = "Stand-in", domain = url)

    /** What the log-in e-mail would tell the user: its PIN and link token. */
    fun loginMail(email: String): PendingLogin? = pendingLogins.values.lastOrNull { it.email == email }

    /** The user opens the link of the log-in e-mail elsewhere; polling then succeeds. */
    fun confirmLogin(email: String) {
        loginMail(email)?.confirmed = true
    }

    private fun seed() {
        val origin = LatLngInfo(55.6761, 12.5683)
        listOf("Bakery North" to 0.004, "Green Grocer" to 0.012, "Sushi Corner" to 0.03, "Far Farm Shop" to 0.6)
            .forEachIndexed { index, (name, offset) ->
                val store = Store("store-${index + 1}", name, LatLngInfo(origin.latitude + offset, origin.longitude + offset))
                stores[store.id] = store
                val item = Item(information = ItemInformation(itemId = "item-${index + 1}", name = name))
                stock[item.information.itemId] = Stock(item, store, index + 2)
            }
    }

    private fun <T> T.ok(serializer: KSerializer<T>) = Answer(200, json.encodeToString(serializer, this))

    private fun <T> Call.read(serializer: KSerializer<T>): T = json.decodeFromString(serializer, body.ifEmpty { "{}" })

    private fun status(code: Int) = Answer(code, null)

    private fun login(userId: String): LoginResponse {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        sessions[access] = Session(userId, System.currentTimeMillis() / 1000 + accessTokenTtlSeconds)
        refreshTokens[refresh] = userId
        val user = users.values.first { it.userId == userId }
        return LoginResponse(access, refresh, accessTokenTtlSeconds, startupData = StartupData(user, UserSettings(), AppSettings(countries)))
    }

    private fun startLogin(email: String): PendingLogin {
        val login = PendingLogin(email, UUID.randomUUID().toString(), (100000..999999).random().toString(), UUID.randomUUID().toString())
        pendingLogins[login.pollingId] = login
        return login
    }

    private fun distanceKm(a: LatLngInfo, b: LatLngInfo): Double {
        val rad = Math.PI / 180
        val h = sin((b.latitude - a.latitude) * rad / 2).pow(2) +
            cos(a.latitude * rad) * cos(b.latitude * rad) * sin((b.longitude - a.longitude) * rad / 2).pow(2)
        return 2 * 6371 * asin(sqrt(h))
    }

    private fun itemFor(userId: String?, stock: Stock) = stock.item.copy(favorite = favorites[userId]?.contains(stock.item.information.itemId) == true)

    private fun near(userId: String?, origin: LatLngInfo?, radius: Double): List<Item> =
        stock.values
            .filter { origin == null || radius <= 0 || distanceKm(origin, it.store.location) <= radius }
            .sortedBy { if (origin == null) 0.0 else distanceKm(origin, it.store.location) }
            .map { itemFor(userId, it) }

    private val activeStates = setOf(OrderState.ACTIVE, OrderState.PAID)

    private fun orderFor(userId: String?, orderId: String): Order? = orders[orderId]?.takeIf { orderOwners[orderId] == userId }

    private val routes = listOf(
        Route("GET", "env/v1/list.json", false) { EnvironmentListResult(listOf(serverEntry())).ok(EnvironmentListResult.serializer()) },
        Route("POST", "api/auth/v3/authByEmail", false) {
            val email = read(EmailAuthenticateRequest.serializer()).email ?: return@Route status(400)
            if (users.values.none { it.email == email }) EmailAuthenticateResponse("TERMS").ok(EmailAuthenticateResponse.serializer())
            else EmailAuthenticateResponse("WAIT", startLogin(email).pollingId).ok(EmailAuthenticateResponse.serializer())
        },
        Route("POST", "api/auth/v3/signUpByEmail", false) {
            val request = read(SignUpByEmailRequest.serializer())
            val email = request.email ?: return@Route status(400)
            if (users.values.none { it.email == email }) {
                val id = UUID.randomUUID().toString()
                users[id] = UserData(userId = id, email = email, country = request.countryId)
            }
            EmailSignupResponse("WAIT", startLogin(email).pollingId).ok(EmailSignupResponse.serializer())
        },
        Route("POST", "api/auth/v3/authByRequestPollingId", false) {
            val request = read(AuthByRequestPollingIdRequest.serializer())
            val pending = pendingLogins[request.requestPollingId ?: ""]
            when {
                pending == null || pending.email != request.email -> status(400)
                !pending.confirmed -> Answer(202, "{}")
                else -> login(pendingLogins.remove(pending.pollingId)!!.let { p -> users.values.first { it.email == p.email }.userId!! })
                    .ok(LoginResponse.serializer())
            }
        },
        Route("POST", "api/auth/v3/authByRequestPin", false) {
            val request = read(AuthByRequestPinRequest.serializer())
            val pending = pendingLogins[request.id ?: ""]
            if (pending == null || pending.email != request.email || pending.pin != request.pin) return@Route status(401)
            pendingLogins.remove(pending.pollingId)
            login(users.values.first { it.email == pending.email }.userId!!).ok(LoginResponse.serializer())
        },
        Route("POST", "api/auth/v3/authByRequestToken", false) {
            val request = read(AuthByRequestTokenRequest.serializer())
            val pending = pendingLogins.values.firstOrNull { it.requestToken == request.requestToken && it.email == request.email }
                ?: return@Route status(401)
            pendingLogins.remove(pending.pollingId)
            login(users.values.first { it.email == pending.email }.userId!!).ok(LoginResponse.serializer())
        },
        Route("POST", "api/auth/v3/token/refresh", false) {
            val userId = refreshTokens.remove(read(RefreshToken.serializer()).refreshToken ?: "") ?: return@Route status(401)
            val fresh = login(userId)
            RefreshTokenResult(fresh.accessToken, fresh.refreshToken, fresh.accessTokenTtlSeconds).ok(RefreshTokenResult.serializer())
        },
        Route("POST", "api/auth/v3/logout", true) {
            sessions.values.removeIf { it.userId == userId }
            refreshTokens.values.removeIf { it == userId }
            status(200)
        },
        Route("POST", "api/user/v1/", true) { users[userId]!!.ok(UserData.serializer()) },
        Route("POST", "api/user/v1/update", true) {
            val update = read(UserData.serializer()).copy(userId = userId)
            users[userId!!] = update
            update.ok(UserData.serializer())
        },
        Route("POST", "api/app/v1/app_settings", false) { AppSettings(countries).ok(AppSettings.serializer()) },
        Route("POST", "api/app/v1/user_settings", true) { UserSettings().ok(UserSettings.serializer()) },
        Route("POST", "api/app/v1/savePushToken", true) {
            pushTokens[userId!!] = read(PushToken.serializer()).token ?: return@Route status(400)
            status(200)
        },
        Route("POST", "api/item/v7/", true) {
            val request = read(ListItemRequest.serializer())
            val all = near(userId, request.origin, request.radius)
            ListItemResponse(all.drop((request.page - 1) * request.pageSize).take(request.pageSize)).ok(ListItemResponse.serializer())
        },
        Route("POST", "api/item/v7/discover", true) {
            val request = read(DiscoverItemsRequest.serializer())
            val items = near(userId, request.origin, request.radius)
            DiscoverItemsResponse(listOf(
                DiscoverItemsResponse.Grouping(ItemBucket("FAVORITES", true, items.filter { it.favorite })),
                DiscoverItemsResponse.Grouping(ItemBucket("NEARBY", false, items)),
            )).ok(DiscoverItemsResponse.serializer())
        },
        Route("POST", "api/item/v7/discover/bucket", true) {
            ItemBucket("FAVORITES", true, stock.values.map { itemFor(userId, it) }.filter { it.favorite }).ok(ItemBucket.serializer())
        },
        Route("POST", "api/item/v7/{itemId}/setFavorite", true) {
            val set = favorites.getOrPut(userId!!) { ConcurrentHashMap.newKeySet() }
            if (path[0] !in stock) return@Route status(404)
            if (read(SetFavoriteRequest.serializer()).isFavorite) set.add(path[0]) else set.remove(path[0])
            status(200)
        },
        Route("POST", "api/item/v7/{itemId}", true) {
            read(ItemRequest.serializer())
            itemFor(userId, stock[path[0]] ?: return@Route status(404)).ok(Item.serializer())
        },
        Route("POST", "api/store/v4/{storeId}", true) {
            val store = stores[path[0]] ?: return@Route status(404)
            StoreInformation(store.id, store.name).ok(StoreInformation.serializer())
        },
        Route("POST", "api/order/v6/create/{itemId}", true) {
            val wanted = read(CreateOrderRequest.serializer()).itemCount
            val item = stock[path[0]] ?: return@Route status(404)
            synchronized(this@StandInBackend) {
                if (item.available < wanted) return@Route CreateOrderResponse(CreateOrderResponse.CreateOrderState.SOLD_OUT).ok(CreateOrderResponse.serializer())
                item.available -= wanted
                val order = Order(UUID.randomUUID().toString(), OrderState.ACTIVE)
                orders[order.orderId!!] = order
                orderOwners[order.orderId!!] = userId!!
                CreateOrderResponse(CreateOrderResponse.CreateOrderState.SUCCESS, order).ok(CreateOrderResponse.serializer())
            }
        },
        Route("POST", "api/order/v6/active", true) {
            OrderListResult(orders.values.filter { orderOwners[it.orderId] == userId && it.state in activeStates }).ok(OrderListResult.serializer())
        },
        Route("POST", "api/order/v6/inactive", true) {
            OrderListResult(orders.values.filter { orderOwners[it.orderId] == userId && it.state !in activeStates }).ok(OrderListResult.serializer())
        },
        Route("POST", "api/order/v6/{orderId}/pay", true) {
            val order = orderFor(userId, path[0]) ?: return@Route status(404)
            if (paymentsSucceed) order.state = OrderState.PAID
            PaymentResponse(UUID.randomUUID().toString(), state = if (paymentsSucceed) OrderState.PAID else OrderState.FAILED)
                .ok(PaymentResponse.serializer())
        },
        Route("POST", "api/order/v6/{orderId}/status", true) {
            val order = orderFor(userId, path[0]) ?: return@Route status(404)
            OrderInfo(if (order.state == OrderState.ACTIVE) OrderInfo.OrderInfoState.RESERVED else OrderInfo.OrderInfoState.valueOf(order.state!!.name)).ok(OrderInfo.serializer())
        },
        Route("POST", "api/order/v6/{orderId}", true) {
            OrderResult(orderFor(userId, path[0]) ?: return@Route status(404)).ok(OrderResult.serializer())
        },
    )

    private fun answer(exchange: HttpExchange) {
        val line = exchange.requestMethod + " " + exchange.requestURI.path
        var result = status(404)
        for (route in routes) {
            val match = route.regex.matchEntire(line) ?: continue
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val session = sessions[token ?: ""]?.takeIf { it.expiresAt > System.currentTimeMillis() / 1000 }
            result = if (route.needsUser && session == null) status(401)
            else route.handle(Call(exchange.requestBody.readBytes().decodeToString(), match.groupValues.drop(1), session?.userId))
            break
        }
        val bytes = result.body?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(result.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
