/*
 * A tree node that hands itself to the visitor's visit method along with the caller's user data.
 */
package app.update;

public class VisitableNode2 extends AbstractNode {

  public VisitableNode2(int sort) {
    super(sort);
  }

  public VisitableNode2(ParentNode parent, int sort) {
    super(parent, sort);
  }

  /**
   * The visitor's visit result is returned unchanged to the caller.
   */
  @Override
  public Object accept(NodeVisitor visitor, Object userData) {
    return (visitor.visit(this, userData));
  }

}
