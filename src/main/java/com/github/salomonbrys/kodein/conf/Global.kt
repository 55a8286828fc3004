/*
 * Exposes one process-wide ConfigurableKodein instance as an extension on Kodein's companion.
 */
package com.github.salomonbrys.kodein.conf

import com.github.salomonbrys.kodein.Kodein

private var _global = ConfigurableKodein()

val Kodein.Companion.global: ConfigurableKodein
    get() = _global
