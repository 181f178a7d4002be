package app.update;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compares the pages using a product ordering to sort them.
 */

class PageOrderComparator implements Comparator {

	/**
	 * The product ordering.
	 */
	private final List preferredOrder;

	// Link ---------------

	/**
	 * The setup page.
	 */
	final SetupPage page;

	/**
	 * Default constructor.
	 *
	 * @param page The setup page.
	 */
	public PageOrderComparator(SetupPage page) {

		// Initialize the page.
		this.page = page;

		// Build the preferred order.
		this.preferredOrder = new ArrayList();
		// A code's position in this list is its sort rank, and codes not listed sort after all
		// listed ones.
		this.preferredOrder.add("vp");

		//Add step panels in order depending on whether running on macOS
		if (Platform.isMac()) {
		  preferredOrder.add("vp_integration_nb");
		  preferredOrder.add("vp_integration_ij");
		  preferredOrder.add("vp_integration_ec");
		  preferredOrder.add("vp_integration_vs");
		}
		else  {
		  preferredOrder.add("vp_integration_ec");
		  preferredOrder.add("vp_integration_nb");
		  preferredOrder.add("vp_integration_ij");
		  preferredOrder.add("vp_integration_vs");
		}

		this.preferredOrder.add("ag"); // Agilian.
		this.preferredOrder.add("dbva"); // DB-VA.
		this.preferredOrder.add("dbvaec"); // DB-VA Eclipse integration.
		this.preferredOrder.add("dbvavs"); // DB-VA Visual Studio integration.
		this.preferredOrder.add("dbvaij"); // DB-VA IntelliJ integration.
		this.preferredOrder.add("dbvanb"); // DB-VA NetBeans integration.
		this.preferredOrder.add("dbvajb");
		this.preferredOrder.add("dbvajd");
		this.preferredOrder.add("dbvaww");
		this.preferredOrder.add("sdeec"); // SDE Eclipse integration.
		this.preferredOrder.add("sdevs");
		this.preferredOrder.add("sdeij");
		this.preferredOrder.add("sdenb");
		this.preferredOrder.add("sdejb");
		this.preferredOrder.add("sdejd");
		this.preferredOrder.add("sdeww");
		this.preferredOrder.add("lz");
		this.preferredOrder.add("bpvawf"); // BP-VA for Workflowmatic
		this.preferredOrder.add("dbvasql");
	}

	/**
	 * Compares two setup pages.
	 * 
	 * @param x
	 *            The first setup page.
	 * @param y
	 *            The second setup page.
	 * @return 0 if neither code is in the ordering; otherwise the difference
	 *         of their positions, with codes missing from the ordering
	 *         sorted last.
	 */
	public int compareSteps(Product2 x, Product2 y) {

		// Determine the order.
		final int xi = this.preferredOrder.indexOf(x.getCode());
		final int yi = this.preferredOrder.indexOf(y.getCode());

		if ((xi == -1) && (yi == -1)) {
			return 0;
		} else if (yi == -1) {
			return -1;
		} else if (xi == -1) {
			return 1;
		} else {
			// The positions are small list indexes, so the subtraction cannot overflow. For
			// example, "vp" (0) against "ag" (5) gives -5.
			return xi - yi;
		}
	}

	/**
	 * Compares two object for order.
	 *
	 * @param x The object 1.
	 * @param y The object 2.
	 * @return A negative integer, zero, or a positive integer as the first
	 * 		   argument is less than, equal to, or greater than the second. 
	 */
	public int compare(Object x, Object y) {
		// Non-Product2 arguments throw ClassCastException.
		return this.compareSteps((Product2) x, (Product2) y);
	}

}
