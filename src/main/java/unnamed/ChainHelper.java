package unnamed;

import java.util.ArrayList;

/**
 * Helper that collapses onto the extreme edge of its widgets on the side chosen by side.
 */
public final class ChainHelper extends WidgetGroup {
    // 0 = left, 1 = right, 2 = top, 3 = bottom
    public int side = 0;
    /**
     * Filled in applyChain and read back in updateResult. Both passes must use the same side.
     */
    private ArrayList<Anchor> chainWidgets = new ArrayList<>(4);
    /**
     * When false, widgets whose isIncluded() returns false are skipped in every pass.
     */
    public boolean includeHidden = true;

    @Override
    public final boolean isIncluded() {
        return true;
    }

    @Override
    public final void reset() {
        super.reset();
        chainWidgets.clear();
    }

    @Override
    public final void applyChain(final int orientation) {
        // Without a container there is nothing to chain against.
        if (container == null) {
            return;
        }
        if (!((LayoutHost)container).isSupported(2)) {
            return;
        }

        Anchor last;

        switch (side) {
            case 0: {
                last = left.anchor;
                break;
            }
            case 2: {
                last = top.anchor;
                break;
            }
            case 1: {
                last = right.anchor;
                break;
            }
            case 3: {
                last = bottom.anchor;
                break;
            }
            default: {
                return;
            }
        }

        // The helper's own anchor on the chosen side.
        last.priority = 5;

        // Anchors on the other axis are detached, so the helper resolves along one axis only.
        if (side == 0 || side == 1) {
            top.anchor.connect(null, 0);
            bottom.anchor.connect(null, 0);
        } else {
            left.anchor.connect(null, 0);
            right.anchor.connect(null, 0);
        }

        chainWidgets.clear();

        for (int i = 0; i < widgetCount; i++) {
            final Widget widget = widgets[i];

            if (!includeHidden) {
                if (!widget.isIncluded()) {
                    continue;
                }
            }

            Anchor anchor;

            switch (side) {
                case 0: {
                    anchor = widget.left.anchor;
                    break;
                }
                case 2: {
                    anchor = widget.top.anchor;
                    break;
                }
                case 1: {
                    anchor = widget.right.anchor;
                    break;
                }
                case 3: {
                    anchor = widget.bottom.anchor;
                    break;
                }
                default: {
                    anchor = null;
                }
            }

            if (anchor != null) {
                chainWidgets.add(anchor);
                // The helper's anchor becomes a dependent of each widget anchor, so it updates
                // after them.
                anchor.addDependent(last);
            }
        }
    }

    @Override
    public final void updateResult() {
        // Left and top take the smallest margin; right and bottom take the largest.
        boolean flag = (side == 0 || side == 2);

        Anchor last;

        switch (side) {
            case 0: {
                last = left.anchor;
                break;
            }
            case 2: {
                last = top.anchor;
                break;
            }
            case 1: {
                last = right.anchor;
                break;
            }
            case 3: {
                last = bottom.anchor;
                break;
            }
            default: {
                return;
            }
        }

        // Example for side 0 with margins 12, 4 and 9: min becomes 4 and relative becomes that
        // anchor's target. Side 1 would give 12.
        float min = flag ? Float.MAX_VALUE : 0;
        Anchor relative = null;

        for (int i = 0, size = chainWidgets.size(); i < size; i++) {
            final Anchor anchor = chainWidgets.get(i);

            // Any widget anchor not in state 1 ends the update, leaving the helper's anchors
            // unchanged.
            if (anchor.state != 1) {
                return;
            }

            if (flag) {
                if (anchor.margin < min) {
                    min = anchor.margin;
                    relative = anchor.target;
                }
            } else {
                if (anchor.margin > min) {
                    min = anchor.margin;
                    relative = anchor.target;
                }
            }
        }

        if (EquationSystem.getMetrics() != null) {
            EquationSystem.getMetrics().chainCount += 1;
        }

        last.target = relative;
        last.margin = min;
        last.apply();

        // The opposite anchor gets the same target and margin, so the helper has zero extent on
        // that axis.
        switch (side) {
            case 0: {
                right.anchor.connect(relative, min);
                break;
            }
            case 2: {
                bottom.anchor.connect(relative, min);
                break;
            }
            case 1: {
                left.anchor.connect(relative, min);
                break;
            }
            case 3: {
                top.anchor.connect(relative, min);
                break;
            }
            default:
        }
    }

    @Override
    public final void addToSystem(final EquationSystem system) {
        // The indices match the side codes, so guides[side] is the chain guide.
        guides[0] = left;
        guides[2] = top;
        guides[1] = right;
        guides[3] = bottom;

        for (int i = 0; i < guides.length; i++) {
            guides[i].variable = system.createObjectVariable(guides[i]);
        }

        // Variables for all four guides are created even when side is out of range.
        if (side < 0 || side >= 4) {
            return;
        }

        final Guide current = guides[side];

        boolean allMatch = false;

        // Set when any included widget uses MATCH along the chain axis.
        for (int i = 0; i < widgetCount; i++) {
            final Widget widget = widgets[i];

            if (!includeHidden) {
                if (!widget.isIncluded()) {
                    continue;
                }
            }

            if (side == 0 || side == 1) {
                if (widget.getHorizontalBehaviour() == Widget.Behaviour.MATCH) {
                    allMatch = true;
                    break;
                }
            } else if (side == 2 || side == 3) {
                if (widget.getVerticalBehaviour() == Widget.Behaviour.MATCH) {
                    allMatch = true;
                    break;
                }
            }
        }

        // A FIXED container on that axis clears the flag.
        if (side == 0 || side == 1) {
            if (container.getHorizontalBehaviour() == Widget.Behaviour.FIXED) {
                allMatch = false;
            }
        } else {
            if (container.getVerticalBehaviour() == Widget.Behaviour.FIXED) {
                allMatch = false;
            }
        }

        for (int i = 0; i < widgetCount; i++) {
            final Widget widget = widgets[i];

            if (!includeHidden) {
                if (!widget.isIncluded()) {
                    continue;
                }
            }

            final Variable solverVariable = system.createObjectVariable(widget.guides[side]);
            widget.guides[side].variable = solverVariable;

            // Left and top chains tie the helper guide to each widget edge with an equality; right
            // and bottom use greater-or-equal.
            if (side == 0 || side == 2) {
                final Variable parent = current.variable;

                EquationRow row = system.createRow();
                Variable variable = system.createSlackVariable();
                variable.value = 0;

                row.addEqualityRow(parent, solverVariable, variable, 0);

                if (allMatch) {
                    system.addVariableToRow(row, (int) (row.variables.getCoefficient(variable) * -1),
                            1);
                }

                system.addConstraint(row);
            } else {
                final Variable parent = current.variable;

                EquationRow row = system.createRow();
                Variable variable = system.createSlackVariable();
                variable.value = 0;

                row.addGreaterOrEqualRow(parent, solverVariable, variable, 0);

                if (allMatch) {
                    system.addVariableToRow(row, (int) (row.variables.getCoefficient(variable) * -1),
                            1);
                }

                system.addConstraint(row);
            }
        }

        // The helper's own guides are ordered at strength 6. Unless the flag is set, a strength 5
        // constraint relates the helper to a container edge.
        if (side == 0) {
            system.addGreaterOrEqual(right.variable, left.variable, 0, 6);

            if (!allMatch) {
                system.addGreaterOrEqual(left.variable, container.right.variable, 0, 5);
            }
        } else if (side == 1) {
            system.addGreaterOrEqual(left.variable, right.variable, 0, 6);

            if (!allMatch) {
                system.addGreaterOrEqual(left.variable, container.left.variable, 0, 5);
            }
        } else if (side == 2) {
            system.addGreaterOrEqual(bottom.variable, top.variable, 0, 6);

            if (!allMatch) {
                system.addGreaterOrEqual(top.variable, container.bottom.variable, 0, 5);
            }
        } else if (side == 3) {
            system.addGreaterOrEqual(top.variable, bottom.variable, 0, 6);

            if (!allMatch) {
                system.addGreaterOrEqual(top.variable, container.top.variable, 0, 5);
            }
        }
    }
}
