package core

/** Switches of the plug-in's optional behaviour. */
object UniWebViewFeatures {

    class Feature(var enabled: Boolean)

    /** Keeps a container's frame inside the activity when its size changes. */
    val containerLayoutFeature = Feature(true)
}
