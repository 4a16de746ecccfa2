package FendaLio;

/**
 * A node of the decoding tree: its parent, its branches for bit 0 and bit 1, and at a leaf its
 * symbol.
 */
class CodeTreeNode
{
    CodeTreeNode parent;
    CodeTreeNode zeroChild;
    CodeTreeNode oneChild;
    char symbol;

    CodeTreeNode(CodeTreeNode parent, CodeTreeNode zeroChild, CodeTreeNode oneChild)
    {
        this.parent = parent;
        this.zeroChild = zeroChild;
        this.oneChild = oneChild;
    }
}
