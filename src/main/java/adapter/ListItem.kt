package adapter

/**
 * Marks a row of a list that mixes row types (the head-to-head and injury list).
 */
interface ListItem
