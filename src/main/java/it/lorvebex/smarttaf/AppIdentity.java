/*
 * Supplies the content authority string to the PfContract base class by overriding getAuthority.
 */
package it.lorvebex.smarttaf;

import it.lorvebex.smarttaf.db.PfContract;

public class AppIdentity extends PfContract {

	@Override
	public String getAuthority() {
		return "it.example.smarttaf";
	}	
}
