package core

import android.webkit.WebViewClient

/** The page listener of a container's web view: the pages it opens stay in that web view. */
class ContainerListener : WebViewClient()
