/*
 * Subclasses Kodein's TypeReference so the ILocationRepo type argument stays available at runtime
 * for binding lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ru.dalnezo.helpme2.ui.map.selectplace

import com.github.salomonbrys.kodein.TypeReference

import ru.dalnezo.helpme2.domain.repository.ILocationRepo

class LocationRepoTypeReference : TypeReference<ILocationRepo>()
