package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

/**
 * Base of the resource beans (orgs, persons, devices, doors, regions), so one list can hold them
 * side by side.
 */
@Keep
abstract class Resource
