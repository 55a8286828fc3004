/*
 * Kodein type token that carries the full Router type for lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ru.dalnezo.helpme2.ui.extra

import com.github.salomonbrys.kodein.TypeReference

import ru.terrakok.cicerone.Router

class ExtrasRouterReference : TypeReference<Router>() {}
