/*
 * Contract for setting, querying and reading the selected CadastralLocation.
 */
package unnamed;

public interface MapItemSelector {

    public void setSelected(CadastralLocation cl, boolean selected);
    public boolean isSelected(CadastralLocation cl);
    public CadastralLocation getSelectedItem();

}
