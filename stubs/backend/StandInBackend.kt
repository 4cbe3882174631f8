package backend

import app.feedback.reasons.ContactTopic
import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest
import com.app.tgtg.model.remote.item.requests.TrackingEventRequest
import com.app.tgtg.model.remote.item.requests.TrackingEventsRequest
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.AdyenCustomPayload
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.app.tgtg.model.remote.payment.response.DeleteCardResponse
import com.app.tgtg.model.remote.payment.response.PaymentMethodsReponse
import com.app.tgtg.model.remote.user.requests.DirectWebToAppLoginRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.MealsSaved
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.discover.response.DiscoverItemsResponse
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.discover.response.ItemSupermarketBucket
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.Address
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.AverageRating
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.Locations
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import com.app.tgtg.model.remote.order.AbortState
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.CancelOrderState
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.store.requests.StoreRequest
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.user.response.StartupData
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.FilteredStore
import com.app.tgtg.model.remote.voucher.AddVoucherState
import com.app.tgtg.model.remote.voucher.Voucher
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import java.time.Instant
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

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

    /** A store; one with a [code] is hidden until a user unlocks it with that code; a [donation] one takes gifts, not in the lists. */
    class Store(val info: StoreInformation, val code: String? = null, val supermarket: Boolean = false, val donation: Boolean = false) {
        val id: String get() = info.store_id!!
        val location: LatLngInfo get() = info.storeLocation.latLngInfo!!
    }

    /** A store's item: its pickup starts [startsInMinutes] from now and lasts 90 minutes. */
    /** [ratings]: the overall ratings of the item's orders from before this server started. */
    class Stock(val item: Item, val store: Store, var available: Int, val startsInMinutes: Long, val ratings: List<Int> = emptyList())

    class OrderRecord(val order: Order, val owner: String, val itemId: String) {
        var payment: PaymentResponse? = null
    }

    /** A voucher that a code gives; a WHITELIST or BLACKLIST one names its [storeIds]. */
    class VoucherOffer(val code: String, val details: VoucherDetails, val storeIds: List<String> = emptyList())

    class Ticket(val userId: String, val topic: ContactTopic?, val message: String?, val orderId: String?, val pictures: List<String>)

    private class Place(val name: String, val location: LatLngInfo)

    private class Session(val userId: String, val expiresAt: Long)

    private class Call(val body: String, val path: List<String>, val userId: String?, val contentType: String?)

    private class Answer(val status: Int, val body: String?, val bytes: ByteArray? = null, val type: String = "application/json")

    private class Route(method: String, pattern: String, val needsUser: Boolean, val handle: Call.() -> Answer) {
        val regex = Regex("$method /" + pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    // The same configuration as ApiClient.json; the names come from the model classes.
    private val json = Json { ignoreUnknownKeys = true }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Payments are refused unless a test's own call sets this. */
    @Volatile
    var paymentsSucceed = false

    /** While a test sets this, every request is dropped unanswered, as on a lost connection. */
    @Volatile
    var offline = false

    /** Lifetime of the access tokens handed out. */
    var accessTokenTtlSeconds = 3600L

    val users = ConcurrentHashMap<String, UserData>()
    val pendingLogins = ConcurrentHashMap<String, PendingLogin>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    val stores = LinkedHashMap<String, Store>()
    val stock = LinkedHashMap<String, Stock>()
    val favorites = ConcurrentHashMap<String, MutableSet<String>>()
    val orders = LinkedHashMap<String, OrderRecord>()
    val pushTokens = ConcurrentHashMap<String, String>()
    val countries = arrayListOf(Country(iso = "DK", name = "Denmark"), Country(iso = "GB", name = "United Kingdom"))
    /** Voucher codes that can be redeemed, and the vouchers each user holds. */
    val voucherCodes = LinkedHashMap<String, VoucherOffer>()
    val vouchers = ConcurrentHashMap<String, MutableList<VoucherOffer>>()
    val unlockedStores = ConcurrentHashMap<String, MutableSet<String>>()
    val pictures = ConcurrentHashMap<String, ByteArray>()
    val tickets = ArrayList<Ticket>()
    /** Refunds offered on support tickets: refunding id to order id. */
    private val refundOffers = ConcurrentHashMap<String, String>()
    val exportRequests = ConcurrentHashMap<String, String>()
    private val places = ArrayList<Place>()
    /** Access tokens a sign-in provider vouches for: "PROVIDER:token" to the e-mail it stands for. */
    val providerTokens = ConcurrentHashMap<String, String>()
    /** One-time web-to-app log-in tokens: token to user id. */
    val webLoginTokens = ConcurrentHashMap<String, String>()
    /** Users whose e-mail is verified, and the confirmation tokens of welcome e-mails: token to user id. */
    val verifiedUsers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val welcomeMails = ConcurrentHashMap<String, String>()
    val itemPreferences = ConcurrentHashMap<String, UserItemPreferences>()
    /** Payment types offered in one country only; the others are offered everywhere. */
    private val localPaymentTypes = mapOf(PaymentType.IDEAL to "NL", PaymentType.BCMCCARD to "BE", PaymentType.MBWAY to "PT")
    /** Countries whose payments go through Braintree, which hands the app a token for its client; Adyen serves the others. */
    private val braintreeCountries = setOf("US")
    /** How the provider describes each type to its components; iDEAL lists the banks to choose from. */
    private val adyenPayloads = mapOf(
        PaymentType.CREDITCARD to """{"type":"scheme","name":"Credit Card","brands":["visa","mc"]}""",
        PaymentType.BCMCCARD to """{"type":"bcmc","name":"Bancontact card","brands":["bcmc"]}""",
        PaymentType.GOOGLEPAY to """{"type":"googlepay","name":"Google Pay","configuration":{"merchantId":"1000","gatewayMerchantId":"StandIn"}}""",
        PaymentType.MBWAY to """{"type":"mbway","name":"MB WAY"}""",
        PaymentType.IDEAL to """{"type":"ideal","name":"iDEAL","issuers":[{"id":"1121","name":"Test Bank"},{"id":"1154","name":"Other Bank"}]}""",
    )
    /** Cards the payment provider keeps for each user. */
    val savedCards = ConcurrentHashMap<String, MutableList<PaymentMethods>>()
    val selfOnboarded: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Users whose account runs a store: they get the business mode and the My Store page. */
    val businessUsers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val anonymousEvents = ArrayList<ConsentScreenEventRequest>()
    /** Receipts sent after a purchase: order id to the e-mail address it went to. */
    val receiptMails = ConcurrentHashMap<String, String>()
    val trackingEvents = ConcurrentHashMap<String, MutableList<TrackingEventRequest>>()
    /** A card Braintree's gateway tokenized for a user; a card its issuer verified by 3-D Secure gets a nonce of its own. */
    class GatewayCard(val userId: String, val number: String, val month: String, val year: String, val verified: Boolean = false) {
        var transactionId: String? = null
        var pareq: String? = null
        val type: String get() = when {
            number.startsWith("4") -> "Visa"
            number.matches(Regex("(5[1-5]|2[2-7]).*")) -> "MasterCard"
            number.matches(Regex("3[47].*")) -> "American Express"
            else -> "Unknown"
        }
    }
    /** The gateway's clients (authorization fingerprint to user), cards by nonce, and the 3-D Secure sessions it set up. */
    private val gatewayClients = ConcurrentHashMap<String, String>()
    val gatewayCards = ConcurrentHashMap<String, GatewayCard>()
    private val cardinalSessions: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** The key pair of each client key; the provider's components encrypt card details with its public half. */
    private val clientKeys = ConcurrentHashMap<String, KeyPair>()
    /** The card each payment saved, by payment id, and the secret that each saved card's biometric payments carry. */
    private val cardsSavedBy = ConcurrentHashMap<String, String>()
    val biometricSecrets = ConcurrentHashMap<String, String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** The payment provider's environment here; the app reaches it through its "adyenEnvironmentUrl" setting. */
    val adyenUrl: String get() = url + "checkoutshopper/"
    private val braintreeUrl: String get() = url + "braintree/merchants/standin/client_api"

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

    fun lastLoginMail(): PendingLogin? = pendingLogins.values.lastOrNull()

    /** The user opens the link of the log-in e-mail elsewhere; polling then succeeds. */
    fun confirmLogin(email: String) {
        loginMail(email)?.confirmed = true
    }

    private fun seed() {
        val origin = LatLngInfo(55.6761, 12.5683)
        listOf(
            "Copenhagen Central" to LatLngInfo(55.6726, 12.5646), "Norrebro" to LatLngInfo(55.6944, 12.5497),
            "Frederiksberg" to LatLngInfo(55.6786, 12.5310), "Aarhus" to LatLngInfo(56.1629, 10.2039),
            "London" to LatLngInfo(51.5072, -0.1276),
        ).forEach { (name, location) -> places += Place(name, location) }
        // store, branch, street, offset in degrees (from Copenhagen, or from the place it is near), item, description, price in ore, stock, pickup from now, unlock code
        listOf(
            Seed("Bakery North", "Norrebrogade", "Norrebrogade 12, 2200 Copenhagen N", 0.004, "Bread and pastries",
                "Today's loaves, rolls and a pastry or two.", 3500, 3, -30, packaging = PackagingOptions.BAG_ALLOWED, ratings = listOf(5, 4, 5, 4)),
            Seed("Green Grocer", "Vesterbro", "Istedgade 40, 1650 Copenhagen V", 0.012, "Fruit and vegetables",
                "A mixed bag of produce that must go today.", 4000, 4, 60, weCare = true, supermarket = true,
                packaging = PackagingOptions.MUST_BRING_BAG, ratings = listOf(4, 5, 3)),
            Seed("Sushi Corner", null, "Gothersgade 8, 1123 Copenhagen K", 0.03, "Sushi box",
                "Assorted sushi from the evening counter.", 4500, 2, 180, packaging = PackagingOptions.CANT_BRING_ANYTHING, ratings = listOf(5)),
            Seed("Far Farm Shop", null, "Landevejen 1, 4000 Roskilde", 0.6, "Farm box",
                "Eggs, cheese and bread from the farm.", 5000, 5, 120, packaging = PackagingOptions.MUST_BRING_PACKAGING),
            Seed("Staff Canteen", "Head office", "Kalvebod Brygge 1, 1560 Copenhagen V", 0.006, "Lunch leftovers",
                "The canteen's lunch dishes, for staff only.", 2500, 6, 30, "CANTEEN42"),
            Seed("Harbour Deli", "Aarhus C", "Aboulevarden 20, 8000 Aarhus C", 0.005, "Deli box",
                "Cold cuts, salads and bread from the day's counter.", 3800, 3, 90, near = places.first { it.name == "Aarhus" }.location),
            Seed("Food Bank", "Copenhagen", "Sundholmsvej 8, 2300 Copenhagen S", 0.01, "Donate a meal",
                "Your gift pays for a meal at the food bank's kitchen for someone in need.", 1000, 1000, 0, donation = true),
        ).forEachIndexed { index, seed ->
            val location = (seed.near ?: origin).let { LatLngInfo(it.latitude + seed.offset, it.longitude + seed.offset) }
            val store = Store(StoreInformation("store-${index + 1}", seed.store, seed.branch,
                "${seed.store} sells what is left at closing.", email = "store${index + 1}@example.com",
                storeLocation = StoreLocation(Address(seed.street), location), weCare = seed.weCare), seed.code, seed.supermarket, seed.donation)
            stores[store.id] = store
            val item = Item(information = ItemInformation("item-${index + 1}", seed.item, seed.description,
                displayPrice = Price("DKK", seed.price, 2), displayValue = Price("DKK", seed.price * 3, 2), packagingOption = seed.packaging))
            stock[item.itemId] = Stock(item, store, seed.stock, seed.startsIn, seed.ratings)
        }
        listOf(
            VoucherOffer("WELCOME", VoucherDetails(name = "Welcome", shortDescription = "One free surprise bag up to 50 kr.",
                countryId = "DK", maxItemPrice = Price("DKK", 5000, 2), itemsLeft = 1)),
            VoucherOffer("BAKERY3", VoucherDetails(name = "Bakery week", shortDescription = "Three bags at Bakery North.", countryId = "DK",
                maxItemPrice = Price("DKK", 4000, 2), itemsLeft = 3, filterType = FilterType.WHITELIST), listOf("store-1")),
        ).forEach { voucherCodes[it.code] = it }
    }

    private class Seed(val store: String, val branch: String?, val street: String, val offset: Double, val item: String,
                       val description: String, val price: Int, val stock: Int, val startsIn: Long, val code: String? = null,
                       val weCare: Boolean = false, val supermarket: Boolean = false, val near: LatLngInfo? = null,
                       val donation: Boolean = false, val packaging: PackagingOptions? = null, val ratings: List<Int> = emptyList())

    private fun <T> T.ok(serializer: KSerializer<T>) = Answer(200, json.encodeToString(serializer, this))

    private fun <T> Call.read(serializer: KSerializer<T>): T = json.decodeFromString(serializer, body.ifEmpty { "{}" })

    private fun status(code: Int) = Answer(code, null)

    /** The provider hands the app [token] for the account of [email]. */
    fun issueProviderToken(provider: String, token: String, email: String) {
        providerTokens["$provider:$token"] = email
    }

    /** The web site hands the user a link with a one-time log-in token. */
    fun issueWebLoginToken(userId: String): String = UUID.randomUUID().toString().also { webLoginTokens[it] = userId }

    /** The confirmation token of the last welcome e-mail sent to this user. */
    fun welcomeMail(userId: String): String? = welcomeMails.entries.lastOrNull { it.value == userId }?.key

    private fun sendWelcomeMail(userId: String) {
        welcomeMails.values.removeIf { it == userId }
        welcomeMails[UUID.randomUUID().toString()] = userId
    }

    private fun error(status: Int, code: String) = Answer(status, """{"errors":[{"code":"$code"}]}""")

    private fun userByProviderToken(provider: String?, token: String?) = providerTokens["$provider:$token"]

    /** The saved cards of this user that the app says it can handle. */
    private fun cardsFor(userId: String?, request: PaymentMethodsRequest) = savedCards[userId].orEmpty().filter { card ->
        request.supportedTypes.any { it.provider == card.paymentProvider && card.paymentType?.name in it.payment_types }
    }

    private fun login(userId: String): LoginResponse {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        sessions[access] = Session(userId, System.currentTimeMillis() / 1000 + accessTokenTtlSeconds)
        refreshTokens[refresh] = userId
        val user = users.values.first { it.userId == userId }
        return LoginResponse(access, refresh, accessTokenTtlSeconds, startupData = StartupData(user, userSettings(userId), AppSettings(countries)))
    }

    private fun userSettings(userId: String) = UserSettings(userEmailVerified = userId in verifiedUsers, hasAnyVouchers = !vouchers[userId].isNullOrEmpty(),
        phoneCountryCodeSuggestion = dialCodes[users[userId]?.country], privacyUrl = url + "legal/privacy",
        mealsSaved = mealsSavedLastMonth(userId),
        isBusiness = userId in businessUsers, careersUrl = "${url}careers", myStoreUrl = if (userId in businessUsers) "${url}mystore/$userId" else null, termsUrl = "${url}terms",
        blogUrl = "${url}blog")

    private val dialCodes = mapOf("DK" to "45", "GB" to "44")

    /** The user's collected bags bought last calendar month, with a card image and a link to share them. */
    private fun mealsSavedLastMonth(userId: String): MealsSaved? {
        val lastMonth = YearMonth.now(ZoneOffset.UTC).minusMonths(1)
        val count = orders.values.filter { it.owner == userId && it.order.state == OrderState.REDEEMED }
            .filter { YearMonth.from(Instant.parse(it.order.timeOfPurchase).atOffset(ZoneOffset.UTC)) == lastMonth }
            .sumOf { it.order.quantity ?: 1 }
        if (count == 0) return null
        return MealsSaved(users[userId]?.country, "${url}images/meals-saved/$count.png", "${url}share/meals-saved/$count", count, lastMonth.monthValue)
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

    private fun visible(userId: String?, store: Store) = store.code == null || unlockedStores[userId]?.contains(store.id) == true

    private fun pickup(stock: Stock): PickupInterval {
        val start = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(stock.startsInMinutes, ChronoUnit.MINUTES)
        return PickupInterval(start.toString(), start.plus(90, ChronoUnit.MINUTES).toString())
    }

    private fun times(price: Price?, count: Int) = price?.copy(minorUnits = price.minorUnits * count)

    /** The item as this user sees it now: stock, pickup time, distance, favourite, store and average rating. */
    private fun itemFor(userId: String?, stock: Stock, origin: LatLngInfo? = null): Item {
        val distance = origin?.let { distanceKm(it, stock.store.location) } ?: 0.0
        val ratings = stock.ratings + orders.values.mapNotNull { record -> record.order.overallRating?.takeIf { record.itemId == stock.item.itemId } }
        return stock.item.copy(
            // an item nobody has rated yet comes without an average
            information = stock.item.information.copy(averageOverallRating = if (ratings.isEmpty()) null else AverageRating(ratings.average(), ratings.size)),
            store = stock.store.info.copy(distance = distance),
            pickupInterval = pickup(stock),
            pickupLocation = stock.store.info.storeLocation,
            purchaseEnd = pickup(stock).intervalEnd,
            itemsAvailable = stock.available,
            itemState = if (stock.available > 0) ItemState.ACTIVE else ItemState.SOLD_OUT,
            favorite = favorites[userId]?.contains(stock.item.itemId) == true,
            distance = distance,
        )
    }

    /** The items within [radius] km, nearest first: those for sale, or the gifts to local causes. */
    private fun near(userId: String?, origin: LatLngInfo?, radius: Double, donation: Boolean = false): List<Item> =
        stock.values
            .filter { visible(userId, it.store) && it.store.donation == donation && (origin == null || radius <= 0 || distanceKm(origin, it.store.location) <= radius) }
            .map { itemFor(userId, it, origin) }
            .sortedBy { it.distance }

    /** The supermarkets among the stores of these items, each with its items, as one bucket. */
    private fun supermarkets(items: List<Item>): List<DiscoverItemsResponse.Grouping> {
        val stores = items.groupBy { it.store.store_id }.filterKeys { stores[it]?.supermarket == true }
            .map { (id, its) -> stores[id]!!.info.copy(distance = its.first().distance, items = its) }
        return if (stores.isEmpty()) emptyList()
        else listOf(DiscoverItemsResponse.Grouping(type = "SUPERMARKET", supermarketBucket = ItemSupermarketBucket("Supermarket", stores)))
    }

    /** The local causes the user can give to, one grouping each. */
    private fun donations(userId: String?, origin: LatLngInfo?, radius: Double) =
        near(userId, origin, radius, donation = true).map { DiscoverItemsResponse.Grouping(type = "DONATION", donationItem = it) }

    private fun listItems(userId: String?, request: ListItemRequest): List<Item> {
        val earliest = request.pickupEarliest?.let(Instant::parse)
        val latest = request.pickupLatest?.let(Instant::parse)
        return near(userId, request.origin.takeUnless { request.hiddenOnly }, if (request.hiddenOnly) 0.0 else request.radius)
            .filter { !request.hiddenOnly || stores[it.store.store_id]!!.code != null }
            .filter { !request.favoritesOnly || it.favorite }
            .filter { !request.weCareOnly || it.store.weCare }
            .filter { !request.withStockOnly || it.itemsAvailable > 0 }
            .filter { request.searchPhrase.isNullOrBlank() || listOfNotNull(it.information.name, it.store.storeName).any { text -> text.contains(request.searchPhrase!!, true) } }
            .filter { earliest == null || Instant.parse(it.pickupInterval.intervalEnd) >= earliest }
            .filter { latest == null || Instant.parse(it.pickupInterval.intervalStart) <= latest }
    }

    private fun orderFor(userId: String?, orderId: String): OrderRecord? =
        orders[orderId]?.takeIf { it.owner == userId }?.also { expire(it.order) }

    /** An order still active when its redeem window has ended was not collected in time. */
    private fun expire(order: Order) {
        if (order.state == OrderState.ACTIVE && Instant.parse(order.redeemInterval!!.intervalEnd) < Instant.now()) order.state = OrderState.UNREDEEMED
    }

    /** The provider's answer to a payment: paid makes the order active, a refusal fails the payment. */
    private fun settle(record: OrderRecord, paid: Boolean) {
        if (paid) record.order.state = OrderState.ACTIVE
        record.payment!!.state = if (paid) OrderState.AUTHORIZED else OrderState.FAILED
        record.payment!!.payload = null
        if (!paid) record.payment!!.failureReason = "REFUSED"
    }

    /** A client token for Braintree's SDK: its configuration URL points at the gateway here, its fingerprint stands for the user. */
    private fun braintreeClientToken(userId: String): String {
        val fingerprint = UUID.randomUUID().toString().also { gatewayClients[it] = userId }
        return java.util.Base64.getEncoder().encodeToString("""{"version":2,"configUrl":"$braintreeUrl/v1/configuration","authorizationFingerprint":"$fingerprint"}""".toByteArray())
    }

    private fun base64url(text: String) = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())

    private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun gatewayError(message: String) = Answer(422, """{"error":{"message":"$message"},"fieldErrors":[]}""")

    private fun luhn(number: String) = number.length in 12..19 && number.all { it.isDigit() } &&
        number.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }.sum() % 10 == 0

    private fun cardJson(nonce: String, card: GatewayCard) = """{"nonce":"$nonce","type":"CreditCard","description":"ending in ${card.number.takeLast(2)}",""" +
        """"details":{"cardType":"${card.type}","lastTwo":"${card.number.takeLast(2)}","lastFour":"${card.number.takeLast(4)}","bin":"${card.number.take(6)}",""" +
        """"expirationMonth":"${card.month}","expirationYear":"${card.year}"},"threeDSecureInfo":{"liabilityShifted":${card.verified},"liabilityShiftPossible":true,"enrolled":"Y"}}"""

    /** A Google Pay token names this provider's gateway merchant (adyenPayloads' "StandIn") and the order's amount and currency. */
    private fun googlePayTokenFits(paymentMethod: String?, price: Price?): Boolean {
        val token = runCatching {
            json.parseToJsonElement(json.parseToJsonElement(paymentMethod!!).jsonObject.string("googlePayToken")!!).jsonObject
        }.getOrNull() ?: return false
        return price != null && token.string("gatewayMerchantId") == "StandIn" && token.string("currencyCode") == price.currency &&
            token.string("totalPrice")?.toBigDecimalOrNull()?.compareTo(BigDecimal.valueOf(price.minorUnits.toLong(), price.decimals)) == 0
    }

    /** A biometric payment carries the secret handed out for the saved card it names. */
    private fun biometricSecretFits(userId: String, authorization: AuthorizationPayload): Boolean {
        val cardId = runCatching { json.decodeFromString(AdyenCustomPayload.serializer(), authorization.payload!!).cardIdentifier }.getOrNull()
        return cardId != null && savedCards[userId].orEmpty().any { it.cardIdentifier == cardId } && biometricSecrets[cardId] == authorization.secret
    }

    /** Keeps a paid card for its user as the provider lists saved cards, and returns its identifier. */
    private fun saveCard(userId: String, card: GatewayCard): String {
        val id = "card_" + UUID.randomUUID().toString().take(8)
        val lastFour = card.number.takeLast(4)
        savedCards.getOrPut(userId) { mutableListOf() } += PaymentMethods(PaymentType.CREDITCARD, "BRAINTREE", "braintreeSavedPaymentMethod", id,
            lastFourDigits = lastFour, adyenPayload = """{"type":"scheme","id":"$id","brand":"${card.type.lowercase()}","lastFour":"$lastFour","name":"${card.type}"}""")
        // The gateway's vault keeps it: a later payment verifies it by 3-D Secure under its identifier.
        gatewayCards[id] = GatewayCard(userId, card.number, card.month, card.year)
        return id
    }

    private fun restock(record: OrderRecord) {
        stock[record.itemId]?.let { it.available += record.order.quantity ?: 0 }
    }

    private fun pickupStarted(order: Order) = Instant.parse(order.pickupInterval!!.intervalStart) <= Instant.now()

    private fun infoState(state: OrderState?) = when (state) {
        OrderState.CREATED -> OrderInfo.OrderInfoState.RESERVED
        OrderState.ACTIVE -> OrderInfo.OrderInfoState.PAID
        else -> OrderInfo.OrderInfoState.entries.firstOrNull { it.name == state?.name } ?: OrderInfo.OrderInfoState.CANCELLED
    }

    private fun voucherFor(userId: String?, id: String) = vouchers[userId]?.firstOrNull { it.details.id == id }

    /** The file parts of a multipart body, each part's bytes after its blank line. */
    private fun Call.parts(): List<ByteArray> {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"') ?: return emptyList()
        return body.split("--$boundary").drop(1).dropLast(1)
            .map { it.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1) }
    }

    private val routes = listOf(
        Route("GET", "images/meals-saved/{count}.png", false) {
            val image = BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().run { color = Color(0x2E7D32); fillRect(0, 0, 320, 320); dispose() }
            Answer(200, null, ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")
        },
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
                users[id] = UserData(userId = id, email = email, mobile = "", country = request.countryId)
            }
            EmailSignupResponse("WAIT", startLogin(email).pollingId).ok(EmailSignupResponse.serializer())
        },
        Route("POST", "api/auth/v3/authByRequestPollingId", false) {
            val request = read(AuthByRequestPollingIdRequest.serializer())
            val pending = pendingLogins[request.requestPollingId ?: ""]
            when {
                pending == null || pending.email != request.email -> status(400)
                !pending.confirmed -> Answer(202, "{}")
                else -> login(pendingLogins.remove(pending.pollingId)!!.let { p -> users.values.first { it.email == p.email }.userId!! }.also { verifiedUsers += it })
                    .ok(LoginResponse.serializer())
            }
        },
        Route("POST", "api/auth/v3/authByRequestPin", false) {
            val request = read(AuthByRequestPinRequest.serializer())
            val pending = pendingLogins[request.id ?: ""]
            if (pending == null || pending.email != request.email || pending.pin != request.pin) return@Route status(401)
            pendingLogins.remove(pending.pollingId)
            login(users.values.first { it.email == pending.email }.userId!!.also { verifiedUsers += it }).ok(LoginResponse.serializer())
        },
        Route("POST", "api/auth/v3/authByRequestToken", false) {
            val request = read(AuthByRequestTokenRequest.serializer())
            val pending = pendingLogins.values.firstOrNull { it.requestToken == request.requestToken && it.email == request.email }
                ?: return@Route status(401)
            pendingLogins.remove(pending.pollingId)
            login(users.values.first { it.email == pending.email }.userId!!.also { verifiedUsers += it }).ok(LoginResponse.serializer())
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
        Route("POST", "api/auth/v3/loginByThirdParty", false) {
            val request = read(LoginByThirdPartyRequest.serializer())
            val email = userByProviderToken(request.provider, request.accessToken) ?: return@Route error(401, "FAILED_LOGIN")
            val user = users.values.firstOrNull { it.email == email } ?: return@Route error(401, "FAILED_LOGIN")
            login(user.userId!!).ok(LoginResponse.serializer())
        },
        Route("POST", "api/auth/v3/signUpByThirdParty", false) {
            val request = read(SignUpByThirdPartyRequest.serializer())
            val email = userByProviderToken(request.provider, request.accessToken) ?: return@Route error(401, "FAILED_LOGIN")
            if (!request.acceptedTerms) return@Route error(400, "TERMS_NOT_ACCEPTED")
            val user = users.values.firstOrNull { it.email == email } ?: UUID.randomUUID().toString().let { id ->
                UserData(userId = id, email = email, mobile = "", country = request.countryId).also { users[id] = it; sendWelcomeMail(id) }
            }
            login(user.userId!!).ok(LoginResponse.serializer())
        },
        Route("POST", "api/auth/v3/loginByDirectWebToAppLoginToken", false) {
            val request = read(DirectWebToAppLoginRequest.serializer())
            val userId = webLoginTokens[request.directWebToAppLoginToken]?.takeIf { it == request.userId && users.containsKey(it) }
                ?: return@Route error(401, "FAILED_LOGIN")
            webLoginTokens.remove(request.directWebToAppLoginToken)
            login(userId).ok(LoginResponse.serializer())
        },
        Route("POST", "api/user/v1/resendWelcomeEmail", true) {
            if (read(ResendWelcomeEmailRequest.serializer()).userId.let { it != null && it != userId }) return@Route status(403)
            if (userId in verifiedUsers) return@Route error(409, "EMAIL_ALREADY_VERIFIED")
            sendWelcomeMail(userId!!)
            status(200)
        },
        Route("POST", "api/user/v1/confirmEmail/{token}", true) {
            if (welcomeMails[path[0]] != userId) return@Route status(404)
            welcomeMails.remove(path[0])
            verifiedUsers += userId!!
            status(200)
        },
        Route("POST", "api/selfonboarding/v1/selfonboard", true) {
            if (read(SelfOnboardRequest.serializer()).userId.let { it != null && it != userId }) return@Route status(403)
            selfOnboarded += userId!!
            businessUsers += userId
            status(200)
        },
        Route("POST", "api/itempreferences/v1/{userId}/", true) {
            if (path[0] != userId) return@Route status(403)
            (itemPreferences[userId] ?: UserItemPreferences()).ok(UserItemPreferences.serializer())
        },
        Route("POST", "api/itempreferences/v1/{userId}/update", true) {
            if (path[0] != userId) return@Route status(403)
            read(UserItemPreferences.serializer()).also { itemPreferences[userId] = it }.ok(UserItemPreferences.serializer())
        },
        Route("POST", "api/paymentMethod/v1/", true) {
            PaymentMethodsReponse(cardsFor(userId, read(PaymentMethodsRequest.serializer()))).ok(PaymentMethodsReponse.serializer())
        },
        Route("POST", "api/paymentMethod/v1/item/{itemId}", true) {
            stock[path[0]]?.takeIf { visible(userId, it.store) } ?: return@Route status(404)
            val request = read(PaymentMethodsRequest.serializer())
            // Saved cards first, then a new payment of each type the app supports and the user's country offers, and a voucher the user holds.
            val country = users[userId]?.country
            val holdsVoucher = vouchers[userId].orEmpty().any { it.details.state == VoucherState.ACTIVE }
            val fresh = request.supportedTypes.filter { if (it.provider == "VOUCHER") holdsVoucher else (it.provider == "BRAINTREE") == (country in braintreeCountries) }.flatMap { supported ->
                supported.payment_types.mapNotNull { type -> PaymentType.entries.firstOrNull { it.name == type } }
                    .filter { localPaymentTypes[it]?.equals(country) ?: true }
                    .map { PaymentMethods(it, supported.provider, "${supported.provider.lowercase()}PaymentMethod", adyenPayload = adyenPayloads[it]) }
            }
            PaymentMethodsReponse(cardsFor(userId, request) + fresh, if (country in braintreeCountries) braintreeClientToken(userId!!) else null)
                .ok(PaymentMethodsReponse.serializer())
        },
        Route("POST", "api/paymentMethod/v1/savedpaymentmethod/delete", true) {
            val request = read(DeleteCardRequest.serializer())
            if (request.userId.let { it != null && it != userId }) return@Route status(403)
            val removed = savedCards[userId]?.removeIf { it.cardIdentifier == request.cardIdentifier && it.paymentProvider == (request.paymentProvider ?: it.paymentProvider) } == true
            DeleteCardResponse(request.cardIdentifier, if (removed) "SUCCESS" else "NOT_FOUND").ok(DeleteCardResponse.serializer())
        },
        Route("POST", "api/tracking/v1/anonymousEvents", false) {
            val event = read(ConsentScreenEventRequest.serializer())
            if (event.eventType.isNullOrBlank()) return@Route status(400)
            synchronized(anonymousEvents) { anonymousEvents += event }
            status(200)
        },
        Route("POST", "api/tracking/v1/events", true) {
            val request = read(TrackingEventsRequest.serializer())
            if (request.userId.let { it != null && it != userId }) return@Route status(403)
            trackingEvents.getOrPut(userId!!) { java.util.Collections.synchronizedList(ArrayList()) } += request.events
            status(200)
        },
        Route("POST", "api/map/v1/listAllBusinessLocationPicker", true) {
            StoreLocationListResult(stores.values.filter { visible(userId, it) && !it.donation }.map { it.location }).ok(StoreLocationListResult.serializer())
        },
        Route("POST", "api/user/v1/", true) { users[userId]!!.ok(UserData.serializer()) },
        Route("POST", "api/user/v1/update", true) {
            val old = users[userId]!!.email
            val wanted = read(UserData.serializer())
            // A new address no other user has is kept, unverified until its welcome mail is confirmed.
            val email = wanted.email ?: old
            if (email != old && users.values.any { it.email == email }) return@Route error(409, "EMAIL_ALREADY_IN_USE")
            val update = wanted.copy(userId = userId, email = email)
            users[userId!!] = update
            if (email != old) { verifiedUsers -= userId; sendWelcomeMail(userId) }
            update.ok(UserData.serializer())
        },
        Route("POST", "api/app/v1/app_settings", false) { AppSettings(countries).ok(AppSettings.serializer()) },
        Route("POST", "api/app/v1/user_settings", true) { userSettings(userId!!).ok(UserSettings.serializer()) },
        Route("POST", "api/app/v1/savePushToken", true) {
            pushTokens[userId!!] = read(PushToken.serializer()).token ?: return@Route status(400)
            status(200)
        },
        Route("POST", "api/gdpr/v1/{userId}/exportUserData", true) {
            if (path[0] != userId) return@Route status(403)
            exportRequests[userId] = read(ExportUserRequest.serializer()).email ?: users[userId]!!.email!!
            status(200)
        },
        Route("POST", "api/gdpr/v1/{userId}/deleteUser", true) {
            if (path[0] != userId || read(DeleteUserRequest.serializer()).userId.let { it != null && it != userId }) return@Route status(403)
            users.remove(userId)
            sessions.values.removeIf { it.userId == userId }
            refreshTokens.values.removeIf { it == userId }
            listOf(favorites, vouchers, unlockedStores, pushTokens, itemPreferences, savedCards, trackingEvents).forEach { it.remove(userId!!) }
            listOf(verifiedUsers, selfOnboarded).forEach { it.remove(userId) }
            status(200)
        },
        Route("POST", "api/item/v7/", true) {
            val request = read(ListItemRequest.serializer())
            val all = listItems(userId, request)
            ListItemResponse(all.drop((request.page - 1) * request.pageSize).take(request.pageSize)).ok(ListItemResponse.serializer())
        },
        Route("POST", "api/item/v7/discover", true) {
            val request = read(DiscoverItemsRequest.serializer())
            val items = near(userId, request.origin, request.radius)
            val now = Instant.now()
            DiscoverItemsResponse(listOf(
                DiscoverItemsResponse.Grouping(ItemBucket("Favorites", true, items.filter { it.favorite }), "DISCOVER_BUCKET"),
                DiscoverItemsResponse.Grouping(ItemBucket("CollectNow", false, items.filter { it.isAvailable() && Instant.parse(it.pickupInterval.intervalStart) <= now }), "DISCOVER_BUCKET"),
                DiscoverItemsResponse.Grouping(ItemBucket("Nearby", false, items), "DISCOVER_BUCKET"),
            ).filter { it.bucket!!.isFavorite || !it.bucket!!.items.isNullOrEmpty() } + donations(userId, request.origin, request.radius) + supermarkets(items)).ok(DiscoverItemsResponse.serializer())
        },
        Route("POST", "api/item/v7/discover/bucket", true) {
            val request = read(model.BucketRequest.serializer())
            ItemBucket(request.bucketId, true, near(userId, request.origin, request.radius).filter { it.favorite }).ok(ItemBucket.serializer())
        },
        Route("POST", "api/item/v7/{itemId}/setFavorite", true) {
            val set = favorites.getOrPut(userId!!) { ConcurrentHashMap.newKeySet() }
            if (stock[path[0]]?.let { visible(userId, it.store) } != true) return@Route status(404)
            if (read(SetFavoriteRequest.serializer()).isFavorite) set.add(path[0]) else set.remove(path[0])
            status(200)
        },
        Route("POST", "api/item/v7/{itemId}/getPriceCalculations", true) {
            val item = stock[path[0]]?.takeIf { visible(userId, it.store) } ?: return@Route status(404)
            val price = item.item.information.displayPrice
            (1..item.available).map { PriceCalculation(it, times(price, it)) }.ok(ListSerializer(PriceCalculation.serializer()))
        },
        Route("POST", "api/item/v7/{itemId}", true) {
            val stock = stock[path[0]]?.takeIf { visible(userId, it.store) } ?: return@Route status(404)
            itemFor(userId, stock, read(ItemRequest.serializer()).origin).ok(Item.serializer())
        },
        Route("POST", "api/store/v4/{storeId}", true) {
            val store = stores[path[0]]?.takeIf { visible(userId, it) } ?: return@Route status(404)
            val origin = read(StoreRequest.serializer()).location
            val items = stock.values.filter { it.store == store }.map { itemFor(userId, it, origin) }
            store.info.copy(distance = origin?.let { distanceKm(it, store.location) } ?: 0.0, items = items).ok(StoreInformation.serializer())
        },
        Route("POST", "api/hiddenstore/v2/unlock", true) {
            val store = stores.values.firstOrNull { it.code != null && it.code.equals(read(UnlockHiddenStoreRequest.serializer()).code?.trim(), true) }
                ?: return@Route UnlockHiddenStoreResponse("NOT_FOUND").ok(UnlockHiddenStoreResponse.serializer())
            val added = unlockedStores.getOrPut(userId!!) { ConcurrentHashMap.newKeySet() }.add(store.id)
            UnlockHiddenStoreResponse(if (added) "OK" else "ALREADY_UNLOCKED").ok(UnlockHiddenStoreResponse.serializer())
        },
        Route("POST", "api/hiddenstore/v2/remove", true) {
            val removed = unlockedStores[userId]?.remove(read(RemoveHiddenStoreRequest.serializer()).storeId) == true
            RemoveHiddenStoreResponse(if (removed) "OK" else "NOT_FOUND").ok(RemoveHiddenStoreResponse.serializer())
        },
        Route("POST", "api/voucher/v3/", true) {
            VoucherList(vouchers[userId].orEmpty().map { it.details }.map { Voucher(it.id, it.name, it.state) }.toTypedArray()).ok(VoucherList.serializer())
        },
        Route("POST", "api/voucher/v3/add", true) {
            val code = read(AddVoucherRequest.serializer()).code?.trim()?.uppercase()
            val offer = voucherCodes[code]
            val held = vouchers.getOrPut(userId!!) { mutableListOf() }
            if (offer == null || held.any { it.code == code }) return@Route AddVoucherResponse().ok(AddVoucherResponse.serializer())
            val now = Instant.now().truncatedTo(ChronoUnit.DAYS)
            val voucher = offer.details.copy(id = UUID.randomUUID().toString(), state = VoucherState.ACTIVE,
                validFrom = now.toString(), validTo = now.plus(30, ChronoUnit.DAYS).toString())
            held += VoucherOffer(offer.code, voucher, offer.storeIds)
            AddVoucherResponse(AddVoucherState.SUCCESS, voucher).ok(AddVoucherResponse.serializer())
        },
        Route("POST", "api/voucher/v3/{voucherId}/storeFilterList", true) {
            val voucher = voucherFor(userId, path[0]) ?: return@Route status(404)
            val filtered = voucher.storeIds.mapNotNull { stores[it] }.map { FilteredStore(it.id, it.info.storeName, it.info.branch) }.toTypedArray()
            when (voucher.details.filterType) {
                FilterType.WHITELIST -> VoucherFilterResponse(whitelist = filtered)
                FilterType.BLACKLIST -> VoucherFilterResponse(blacklist = filtered)
                FilterType.NONE -> VoucherFilterResponse()
            }.ok(VoucherFilterResponse.serializer())
        },
        Route("POST", "api/voucher/v3/{voucherId}", true) {
            (voucherFor(userId, path[0]) ?: return@Route status(404)).details.ok(VoucherDetails.serializer())
        },
        Route("POST", "api/location/v1/search", true) {
            val request = read(LocationRequest.serializer())
            val found = places.filter { request.query.isNullOrBlank() || it.name.contains(request.query!!.trim(), true) }
                .sortedBy { place -> request.location?.let { distanceKm(it, place.location) } ?: 0.0 }
            SearchLocationResponse(found.map { Locations(it.name, "${it.location.latitude},${it.location.longitude}", GeoLocation(it.location.latitude, it.location.longitude)) })
                .ok(SearchLocationResponse.serializer())
        },
        Route("POST", "api/location/v1/lookup", true) {
            val at = read(GeoLocation.serializer()).let { LatLngInfo(it.latitude, it.longitude) }
            val place = places.minBy { distanceKm(at, it.location) }.takeIf { distanceKm(at, it.location) <= 10 }
            ReverseLookupResponse(place?.name ?: "%.4f, %.4f".format(at.latitude, at.longitude)).ok(ReverseLookupResponse.serializer())
        },
        Route("POST", "api/order/v6/create/{itemId}", true) {
            val wanted = read(CreateOrderRequest.serializer()).itemCount
            val item = stock[path[0]]?.takeIf { visible(userId, it.store) } ?: return@Route status(404)
            synchronized(this@StandInBackend) {
                if (wanted < 1 || item.available < wanted) return@Route CreateOrderResponse(CreateOrderResponse.CreateOrderState.SOLD_OUT).ok(CreateOrderResponse.serializer())
                item.available -= wanted
                val info = item.item.information
                val store = item.store.info
                val order = Order(UUID.randomUUID().toString(), OrderState.CREATED, info.name, store.store_id, item.item.itemId, store.storeName, store.branch,
                    quantity = wanted, pickupInterval = pickup(item), redeemInterval = pickup(item), pickupLocation = store.storeLocation,
                    priceIncludingTaxes = times(info.displayPrice, wanted), canUserCancel = true, timeOfPurchase = Instant.now().toString(),
                    canShowBestBeforeExplainer = true, packagingOption = info.packagingOption)
                orders[order.orderId] = OrderRecord(order, userId!!, item.item.itemId)
                CreateOrderResponse(CreateOrderResponse.CreateOrderState.SUCCESS, order).ok(CreateOrderResponse.serializer())
            }
        },
        Route("POST", "api/order/v6/active", true) {
            orders.values.forEach { expire(it.order) }
            OrderListResult(orders.values.filter { it.owner == userId && it.order.state == OrderState.ACTIVE }.map { it.order }, Instant.now().toString())
                .ok(OrderListResult.serializer())
        },
        Route("POST", "api/order/v6/inactive", true) {
            orders.values.forEach { expire(it.order) }
            OrderListResult(orders.values.filter { it.owner == userId && it.order.state !in setOf(OrderState.ACTIVE, OrderState.CREATED) }.map { it.order },
                Instant.now().toString())
                .ok(OrderListResult.serializer())
        },
        Route("POST", "api/order/v6/{orderId}/pay", true) {
            val record = orderFor(userId, path[0]) ?: return@Route status(404)
            if (record.order.state != OrderState.CREATED) return@Route status(409)
            val id = UUID.randomUUID().toString()
            // A method confirmed outside the app waits for the shopper: MB WAY in its own app, iDEAL and Bancontact at the bank's page.
            val authorization = read(CreatePaymentRequest.serializer()).authorization?.authorizationPayload
            // Braintree pays with the nonce its client made of the verified card.
            if (authorization?.payloadType == "braintreeAuthorizationPayload" && authorization.payload.isNullOrEmpty()) return@Route status(400)
            // A saved card that pays again and asks to be kept (a saved Bancontact card) gets its biometric secret too.
            val savedCard = runCatching { json.decodeFromString(AdyenCustomPayload.serializer(), authorization!!.payload!!).cardIdentifier }.getOrNull()
            if (authorization?.storePaymentCard == true && savedCards[userId].orEmpty().any { it.cardIdentifier == savedCard }) cardsSavedBy[id] = savedCard!!
            when (authorization?.paymentType) {
                PaymentType.MBWAY.name -> return@Route PaymentResponse(id, record.order.orderId, OrderState.AUTHORIZATION_INITIATED,
                    """{"type":"await","paymentMethodType":"mbway","paymentData":"$id"}""", "ADYEN").also { record.payment = it }.ok(PaymentResponse.serializer())
                PaymentType.IDEAL.name, PaymentType.BCMCCARD.name -> return@Route PaymentResponse(id, record.order.orderId, OrderState.ADDITIONAL_AUTHORIZATION_REQUIRED,
                    """{"type":"redirect","method":"GET","url":"${url}bank/${authorization!!.paymentType!!.lowercase()}/$id","paymentMethodType":"${authorization!!.paymentType!!.lowercase()}","paymentData":"$id"}""", "ADYEN")
                    .also { record.payment = it }.ok(PaymentResponse.serializer())
            }
            // The provider takes only what it can check: a card nonce its issuer verified by 3-D Secure, a Google Pay token for
            // this order's amount, a biometric payment's card secret, a voucher the shopper holds active.
            val card = authorization?.payload?.let { gatewayCards[it] }?.takeIf { it.userId == userId }
            val accepted = when {
                authorization?.payloadType == "braintreeAuthorizationPayload" -> card?.verified == true
                authorization?.paymentType == PaymentType.GOOGLEPAY.name -> googlePayTokenFits(authorization.paymentMethod, record.order.priceIncludingTaxes)
                authorization?.secret != null -> biometricSecretFits(userId!!, authorization)
                authorization?.paymentType == PaymentType.VOUCHER.name -> vouchers[userId].orEmpty().any { it.details.state == VoucherState.ACTIVE }
                else -> true
            }
            val paid = paymentsSucceed && accepted
            if (paid) record.order.state = OrderState.ACTIVE
            if (paid && authorization?.storePaymentCard == true && card != null) cardsSavedBy[id] = saveCard(userId!!, card)
            PaymentResponse(id, record.order.orderId, if (paid) OrderState.AUTHORIZED else OrderState.FAILED,
                failureReason = if (paid) null else "REFUSED").also { record.payment = it }.ok(PaymentResponse.serializer())
        },
        Route("POST", "api/payment/v3/{paymentId}", true) {
            val record = orders.values.firstOrNull { it.owner == userId && it.payment?.paymentId == path[0] } ?: return@Route status(404)
            // The shopper confirms a waiting payment in the provider's app when a test lets payments through.
            if (record.payment!!.state == OrderState.AUTHORIZATION_INITIATED && paymentsSucceed) settle(record, true)
            record.payment!!.ok(PaymentResponse.serializer())
        },
        Route("POST", "api/payment/v3/{paymentId}/additionalAuthorization", true) {
            val record = orders.values.firstOrNull { it.owner == userId && it.payment?.paymentId == path[0] } ?: return@Route status(404)
            if (record.payment!!.state != OrderState.ADDITIONAL_AUTHORIZATION_REQUIRED) return@Route status(409)
            if (read(AdditionalAuthRequest.serializer()).authorizationPayload?.details.isNullOrEmpty()) return@Route status(400)
            settle(record, paymentsSucceed)
            record.payment!!.ok(PaymentResponse.serializer())
        },
        Route("POST", "api/order/v6/{orderId}/sendOrderConfirmedEmail", true) {
            val order = orderFor(userId, path[0]) ?: return@Route status(404)
            receiptMails[order.order.orderId] = read(OrderConfirmedEmailRequest.serializer()).email ?: return@Route status(400)
            status(200)
        },
        Route("POST", "api/order/v6/{orderId}/status", true) {
            OrderInfo(infoState((orderFor(userId, path[0]) ?: return@Route status(404)).order.state)).ok(OrderInfo.serializer())
        },
        Route("POST", "api/order/v6/{orderId}/abort", true) {
            val record = orderFor(userId, path[0]) ?: return@Route status(404)
            val state = when (record.order.state) {
                OrderState.CREATED -> AbortState.SUCCESS.also {
                    record.order.state = OrderState.USER_ABORTED; record.payment?.state = OrderState.USER_ABORTED; restock(record)
                }
                OrderState.USER_ABORTED -> AbortState.ALREADY_ABORTED
                else -> AbortState.ABORT_DEADLINE_EXCEEDED
            }
            AbortOrderResponse(state).ok(AbortOrderResponse.serializer())
        },
        Route("POST", "api/order/v6/{orderId}/cancel", true) {
            val order = (orderFor(userId, path[0]) ?: return@Route status(404)).order
            val state = when {
                order.state == OrderState.REFUNDED_OR_CANCELLED -> CancelOrderState.ALREADY_CANCELLED
                order.canCancel() && !pickupStarted(order) ->
                    CancelOrderState.SUCCESS.also { order.state = OrderState.REFUNDED_OR_CANCELLED; restock(orders[order.orderId]!!) }
                else -> CancelOrderState.CANCEL_DEADLINE_EXCEEDED
            }
            CancelOrderResponse(state).ok(CancelOrderResponse.serializer())
        },
        Route("POST", "api/order/v6/{orderId}/redeem", true) {
            val order = (orderFor(userId, path[0]) ?: return@Route status(404)).order
            when (order.state) {
                OrderState.ACTIVE, OrderState.UNREDEEMED -> { order.state = OrderState.REDEEMED; order.canUserCancel = false; RedeemResponse("OK") }
                OrderState.REDEEMED -> RedeemResponse("ALREADY_REDEEMED")
                else -> return@Route status(409)
            }.ok(RedeemResponse.serializer())
        },
        Route("POST", "api/order/v6/{orderId}/markNotCollected", true) {
            val order = (orderFor(userId, path[0]) ?: return@Route status(404)).order
            if (order.state != OrderState.ACTIVE && order.state != OrderState.UNREDEEMED) return@Route status(409)
            order.state = OrderState.NOT_COLLECTED
            status(200)
        },
        Route("POST", "api/order/v6/{orderId}/rate", true) {
            val order = (orderFor(userId, path[0]) ?: return@Route status(404)).order
            val rating = read(OrderRatingItem.serializer()).overall.score
            // The app sends the rating again as the user adds content and service scores.
            if (order.state != OrderState.REDEEMED || rating !in 1..5) return@Route status(409)
            order.isRated = true
            order.overallRating = rating
            status(200)
        },
        Route("POST", "api/order/v6/{orderId}/wouldBuyAgain", true) {
            val order = (orderFor(userId, path[0]) ?: return@Route status(404)).order
            if (order.state != OrderState.REDEEMED) return@Route status(409)
            order.wouldBuyAgain = read(WouldBuyAgainRequest.serializer()).wouldBuyAgain
            status(200)
        },
        Route("POST", "api/order/v6/{orderId}", true) {
            OrderResult((orderFor(userId, path[0]) ?: return@Route status(404)).order).ok(OrderResult.serializer())
        },
        Route("POST", "api/support/v1/uploading/files", true) {
            val ids = parts().map { bytes -> UUID.randomUUID().toString().also { pictures[it] = bytes } }
            SupportPictureUploadResponse(ids).ok(SupportPictureUploadResponse.serializer())
        },
        Route("POST", "api/support/v2/consumer/", true) {
            val request = read(ConsumerSupportRequest.serializer())
            val images = request.images.orEmpty().toList()
            val record = request.orderId?.let { orderFor(userId, it) ?: return@Route status(404) }
            if (images.any { !pictures.containsKey(it) }) return@Route status(400)
            synchronized(tickets) { tickets += Ticket(userId!!, request.reason, request.message, request.orderId, images) }
            // A bad paid order gets a refund offer in the ways the app supports.
            val refundable = record != null && request.reason == ContactTopic.BAD_ORDER_EXPERIENCE &&
                record.order.state in setOf(OrderState.ACTIVE, OrderState.REDEEMED) && record.order.orderId !in refundOffers.values
            if (!refundable) return@Route ConsumerSupportResponse().ok(ConsumerSupportResponse.serializer())
            val types = request.supportedRefundingTypes.orEmpty().filter { type -> RefundType.entries.any { it.name == type } }
            val uuid = UUID.randomUUID().toString().also { refundOffers[it] = record!!.order.orderId }
            ConsumerSupportResponse(uuid, types.toTypedArray()).ok(ConsumerSupportResponse.serializer())
        },
        Route("POST", "api/support/v2/consumer/refund/choice", true) {
            val request = read(ConsumerRefundChoiceRequest.serializer())
            val order = orderFor(userId, refundOffers.remove(request.uuid ?: "") ?: return@Route status(404))!!.order
            if (request.refundType == RefundType.ORIGINAL_PAYMENT) order.state = OrderState.FULL_REFUND_INITIATED
            status(200)
        },
        Route("POST", "api/support/v1/business/", true) {
            val request = read(BusinessSupportRequest.serializer())
            if (request.message.isNullOrBlank()) return@Route status(400)
            synchronized(tickets) { tickets += Ticket(userId!!, request.reason, request.message, null, emptyList()) }
            status(200)
        },
        Route("GET", "mystore/{userId}", false) {
            val user = users[path[0]]?.takeIf { path[0] in businessUsers } ?: return@Route status(404)
            page(user.displayname ?: user.email.orEmpty(), "Store account ${user.email.orEmpty()}", "Phone ${user.mobile.orEmpty()}", "No surplus bags listed yet.")
        },
        Route("GET", "blog", false) {
            val saved = orders.values.filter { it.order.state == OrderState.REDEEMED }.groupBy { it.order.storeId }.mapValues { (_, it) -> it.sumOf { r -> r.order.quantity ?: 1 } }
            page("Blog", *stores.values.filter { it.code == null && !it.donation }.map { "${it.info.storeName}: ${saved[it.id] ?: 0} bags saved from waste" }.toTypedArray())
        },
        Route("POST", "api/payment/v3/{paymentId}/biometrics", true) {
            orders.values.firstOrNull { it.owner == userId && it.payment?.paymentId == path[0] } ?: return@Route status(404)
            val cardId = cardsSavedBy[path[0]] ?: return@Route status(404)
            BiometricsResponse(cardId, biometricSecrets.getOrPut(cardId) { UUID.randomUUID().toString() }).ok(BiometricsResponse.serializer())
        },
        // The payment provider's key service: the public key that its components encrypt card details with.
        Route("GET", "checkoutshopper/v1/clientKeys/{clientKey}", false) {
            if (!path[0].matches(Regex("(test|live)_[A-Z0-9]{32}"))) return@Route status(404)
            val key = clientKeys.getOrPut(path[0]) { KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(2048) }.generateKeyPair() }.public as RSAPublicKey
            Answer(200, """{"publicKey":"${key.publicExponent.toString(16).uppercase()}|${key.modulus.toString(16).uppercase()}"}""")
        },
        // The provider's brand logos ("bcmc-xhdpi" for the Bancontact card): a plain badge in the brand's own colour with its name.
        Route("GET", "checkoutshopper/images/logos/{size}/{variant}.png", false) {
            val brand = path[1].substringBefore('-')
            val image = BufferedImage(100, 64, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().run {
                color = Color(brand.hashCode() and 0x7F7F7F); fillRect(0, 0, 100, 64)
                color = Color.WHITE; font = font.deriveFont(22f); drawString(brand.uppercase().take(6), 8, 40); dispose()
            }
            Answer(200, null, ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")
        },
        // Braintree's gateway, reached through the client token: configuration, card tokenization, 3-D Secure lookup and authentication.
        Route("GET", "braintree/merchants/{merchantId}/client_api/v1/configuration", false) {
            val session = UUID.randomUUID().toString().also { cardinalSessions += it }
            val jwt = listOf("""{"alg":"none"}""", """{"jti":"${UUID.randomUUID()}","ReferenceId":"$session"}""").joinToString(".", postfix = ".") { base64url(it) }
            Answer(200, """{"clientApiUrl":"$braintreeUrl","environment":"sandbox","merchantId":"${path[0]}","assetsUrl":"","challenges":["cvv"],""" +
                """"threeDSecureEnabled":true,"cardinalAuthenticationJWT":"$jwt","creditCards":{"supportedCardTypes":["Visa","MasterCard","American Express"]}}""")
        },
        Route("POST", "braintree/merchants/{merchantId}/client_api/v1/payment_methods/credit_cards", false) {
            val request = json.parseToJsonElement(body).jsonObject
            val owner = gatewayClients[request.string("authorizationFingerprint")] ?: return@Route status(401)
            val card = request["creditCard"] as? JsonObject ?: return@Route status(400)
            val number = card.string("number").orEmpty()
            val month = card.string("expirationMonth")?.toIntOrNull() ?: 0
            val year = card.string("expirationYear")?.toIntOrNull()?.let { if (it < 100) it + 2000 else it } ?: 0
            if (!luhn(number) || month !in 1..12 || YearMonth.of(year, month) < YearMonth.now() || card.string("cvv")?.matches(Regex("\\d{3,4}")) != true)
                return@Route gatewayError("Credit card is invalid")
            val nonce = "tokencc_" + UUID.randomUUID().toString().replace("-", "")
            val tokenized = GatewayCard(owner, number, "%02d".format(month), "$year").also { gatewayCards[nonce] = it }
            Answer(200, """{"creditCards":[${cardJson(nonce, tokenized)}]}""")
        },
        Route("POST", "braintree/merchants/{merchantId}/client_api/v1/payment_methods/{nonce}/three_d_secure/lookup", false) {
            val request = json.parseToJsonElement(body).jsonObject
            val owner = gatewayClients[request.string("authorizationFingerprint")] ?: return@Route status(401)
            val card = gatewayCards[path[1]]?.takeIf { it.userId == owner } ?: return@Route gatewayError("Unknown payment method nonce")
            if (request.string("df_reference_id")?.let { it in cardinalSessions } != true || request.string("amount")?.toBigDecimalOrNull() == null)
                return@Route gatewayError("Invalid 3D Secure lookup")
            // The issuer asks for its challenge; the lookup's transaction and payload come back with its answer.
            card.transactionId = UUID.randomUUID().toString()
            card.pareq = base64url(UUID.randomUUID().toString())
            Answer(200, """{"lookup":{"acsUrl":"${url}braintree/acs","md":"${path[1]}","termUrl":"${url}braintree/term","pareq":"${card.pareq}",""" +
                """"threeDSecureVersion":"2.2.0","transactionId":"${card.transactionId}"},"paymentMethod":${cardJson(path[1], card)}}""")
        },
        Route("POST", "braintree/merchants/{merchantId}/client_api/v1/payment_methods/{nonce}/three_d_secure/authenticate_from_jwt", false) {
            val request = json.parseToJsonElement(body).jsonObject
            val owner = gatewayClients[request.string("authorizationFingerprint")] ?: return@Route status(401)
            val card = gatewayCards[path[1]]?.takeIf { it.userId == owner && it.transactionId != null } ?: return@Route gatewayError("Unknown payment method nonce")
            val result = runCatching {
                json.parseToJsonElement(String(java.util.Base64.getUrlDecoder().decode(request.string("jwt")!!.split(".")[1]))).jsonObject["Payload"]!!.jsonObject
            }.getOrNull() ?: return@Route gatewayError("Invalid JWT")
            val payment = result["Payment"] as? JsonObject
            val extended = payment?.get("ExtendedData") as? JsonObject
            if (result.string("ActionCode") != "SUCCESS" || payment?.string("ProcessorTransactionId") != card.transactionId ||
                extended?.string("Pares") != card.pareq || extended?.string("PAResStatus") != "Y") return@Route gatewayError("3D Secure authentication failed")
            val nonce = "tokencc_3ds_" + UUID.randomUUID().toString().replace("-", "")
            val verified = GatewayCard(owner, card.number, card.month, card.year, verified = true).also { gatewayCards[nonce] = it }
            Answer(200, """{"paymentMethod":${cardJson(nonce, verified)},"threeDSecureInfo":{"liabilityShifted":true,"liabilityShiftPossible":true}}""")
        },
    )

    /** A plain web page: a title and one paragraph a line. */
    private fun page(title: String, vararg lines: String) = Answer(200,
        "<html><head><title>$title</title></head><body><h1>$title</h1>${lines.joinToString("") { "<p>$it</p>" }}</body></html>", type = "text/html")

    private fun answer(exchange: HttpExchange) {
        if (offline) return
        val line = exchange.requestMethod + " " + exchange.requestURI.path
        var result = status(404)
        for (route in routes) {
            val match = route.regex.matchEntire(line) ?: continue
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val session = sessions[token ?: ""]?.takeIf { it.expiresAt > System.currentTimeMillis() / 1000 }
            result = if (route.needsUser && session == null) status(401)
            else {
                val contentType = exchange.requestHeaders.getFirst("Content-Type")
                val bytes = exchange.requestBody.readBytes()
                // Multipart parts may be binary: one byte a character keeps them whole.
                val body = if (contentType?.startsWith("multipart/") == true) String(bytes, Charsets.ISO_8859_1) else bytes.decodeToString()
                // A body that doesn't decode is a bad request.
                try {
                    route.handle(Call(body, match.groupValues.drop(1), session?.userId, contentType))
                } catch (e: IllegalArgumentException) {
                    status(400)
                }
            }
            break
        }
        val bytes = result.bytes ?: result.body?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", result.type)
        exchange.sendResponseHeaders(result.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
