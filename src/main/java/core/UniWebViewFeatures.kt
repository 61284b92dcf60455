package core

/** Switches of the plug-in's optional behaviour. */
object UniWebViewFeatures {

    class Feature(var enabled: Boolean)

    /** Keeps a container's frame inside the activity when the frame is set. */
    val containerLayoutFeature = Feature(true)
}
