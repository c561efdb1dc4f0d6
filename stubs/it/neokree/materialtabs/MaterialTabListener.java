// Stand-in for it.neokree.materialtabs.MaterialTabListener (MaterialTabs library, not served here).
package it.neokree.materialtabs;

/**
 * Told when a tab of a {@link MaterialTabHost} is tapped.
 */
public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
