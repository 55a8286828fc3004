/*
 * Kodein type token that carries ISelectScreenRepo as a full type for instance lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ru.dalnezo.helpme2.ui.extra

import com.github.salomonbrys.kodein.TypeReference

import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo

class ExtrasSelectScreenRepoReference : TypeReference<ISelectScreenRepo>() {}
