package core

/** The containers by name; the entry looks them up here. */
class ContainerRegistry private constructor() {

    val containers: MutableMap<String, WebViewContainer> = HashMap()

    companion object {
        val instance = ContainerRegistry()
    }
}
