/*
 * Names every navigable screen of the app, each with a screenKey string. All keys are distinct,
 * and most are the constant name in lower case.
 */
package ru.dalnezo.helpme2.ui

/**
 * Enum valueOf matches constant names, not screenKey. Finding a screen from its key therefore
 * needs a search through values().
 */
enum class Screens (val screenKey: String){
    MAIN_ACTIVITY("main_activity"),

    LOGIN_PHONE_SCREEN("login_phone_screen"),
    LOGIN_CODE_SCREEN("login_code_screen"),

    SELECT_ROLE_SCREEN("select_role_screen"),

    WORKER_PROFILE_CREATOR_SCREEN("worker_profile_creator_screen"),
    CLIENT_BOTTOM_TABS_SCREEN("client_bottom_tabs_screen"),
    CLIENT_TASKS_SCREEN("client_tasks_screen"),
    CLIENT_FAVORITES_SCREEN("client_favorites_screen"),

    CLIENT_EXTRA_SCREEN("client_extra_screen"),

    CLIENT_SENT_TASKS_SCREEN("client_sent_tasks_screen"),


    WORKER_BOTTOM_TABS_SCREEN("worker_bottom_tabs_screen"),

    WORKER_MYTASKS_SCREEN("worker_mytasks_screen"),
    /**
     * This key does not follow the constant name: it is worker_profile_screen, without "viewer".
     */
    WORKER_PROFILE_VIEWER_SCREEN("worker_profile_screen"),
    WORKER_EXTRA_SCREEN("worker_extra_screen"),

    WORKER_PROFILE_EDITOR_SCREEN("worker_profile_editor_screen"),

    WORKER_PHOTO_SCREEN("worker_photo_screen"),
    WORKER_VIEW_LOCATION_SCREEN("worker_view_location_screen"),
    WORKER_SELECT_AREA_SCREEN("worker_select_area_screen"),
    WORKER_EDIT_AREA_SCREEN("worker_edit_area_screen"),

    WORKER_CHOOSE_TASKS_SCREEN("worker_choose_tasks_screen"),


    CLIENT_FAVORITE_VIEWER_SCREEN("client_favorite_viewer_screen"),

    CLIENT_SELECT_PLACE_SCREEN("client_select_place_screen"),
    CLIENT_WORKERS_MAP_SCREEN("client_workers_map_screen"),

    ABOUT_APP_SCREEN("about_app_screen"),
    PRIVACY_POLICY_SCREEN("privacy_policy_screen")
}
