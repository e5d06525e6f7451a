package prirenia.apps.Class;

/**
 * One entry of the share grid: the menu key as its name and the web link as its image url, the
 * two fields it shares with every other list row.
 */
public class BottomItem extends CategoryItemDetails {
}
