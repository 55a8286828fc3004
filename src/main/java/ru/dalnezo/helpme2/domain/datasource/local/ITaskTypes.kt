/*
 * Defines a fixed list of eleven work types, each pairing a Russian display name with a drawable
 * icon resource.
 */
package ru.dalnezo.helpme2.domain.datasource.local

import android.support.annotation.DrawableRes
import ru.dalnezo.helpme2.R

/**
 * Lists available work types a user can choose from
 */
interface ITaskTypes {

    enum class TaskTypes(val taskName: String, @DrawableRes val taskIcon: Int) {

        SNOW(taskName = "уборка снега", taskIcon = R.drawable.ic_snow),
        DIGGING(taskName = "копание", taskIcon = R.drawable.ic_digging),
        LOADER(taskName = "грузчики", taskIcon = R.drawable.ic_loader),
        REPAIRS(taskName = "ремонт квартир/домов", taskIcon = R.drawable.ic_repairs),
        BUILDING(taskName = "строительство", taskIcon = R.drawable.ic_building),
        TREES(taskName = "подрезание деревьев", taskIcon = R.drawable.ic_trees),
        GARDEN(taskName = "садовые работы", taskIcon = R.drawable.ic_garden),
        TRASH(taskName = "уборка мусора", taskIcon = R.drawable.ic_trash),
        CLEANING(taskName = "уборка по дому", taskIcon = R.drawable.ic_cleaning),
        NURSE(taskName = "сиделка", taskIcon = R.drawable.ic_nurse),
        OTHER(taskName = "другое", taskIcon = R.drawable.ic_other)
    }
}
