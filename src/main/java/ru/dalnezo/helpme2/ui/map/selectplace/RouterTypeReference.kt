/*
 * Subclasses Kodein's TypeReference so the Router type argument stays available at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ru.dalnezo.helpme2.ui.map.selectplace

import com.github.salomonbrys.kodein.TypeReference

import ru.terrakok.cicerone.Router

class RouterTypeReference : TypeReference<Router>()
