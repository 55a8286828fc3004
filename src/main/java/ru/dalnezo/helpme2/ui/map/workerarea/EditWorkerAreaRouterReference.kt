/*
 * Kodein TypeReference subclass that keeps the generic type Router for lookups at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ru.dalnezo.helpme2.ui.map.workerarea

import com.github.salomonbrys.kodein.TypeReference

import ru.terrakok.cicerone.Router

class EditWorkerAreaRouterReference : TypeReference<Router>()
