package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Row-based solver: rows live in mRows[0, mNumRows) and variables by id in cache.c. Id 0 is never
 * assigned, so columns start at 1.
 */
public final class LinearSystem {
  /**
   * Shared by all instances; every counter update is skipped while it is null.
   */
  public static am metrics;

  public Row mGoal;

  int mVariablesID = 0;
  private HashMap<String, ao> mVariables = null;
  /**
   * Rows, cache.c and the candidate flags all grow together by doubling this size.
   */
  private int TABLE_SIZE = 32;
  private int mMaxColumns = TABLE_SIZE;
  public ai[] mRows = null;
  public boolean graphOptimizer = false;
  private boolean[] mAlreadyTestedCandidates = new boolean[TABLE_SIZE];

  int mNumColumns = 1;
  public int mNumRows = 0;
  private int mMaxRows = TABLE_SIZE;
  /**
   * Static, so growth in one system raises the starting pool size for systems created later.
   */
  private static int POOL_SIZE = 1000;
  private ao[] mPoolVariables = new ao[POOL_SIZE];
  private int mPoolVariablesCount = 0;
  private ai[] tempClientsCopy = new ai[TABLE_SIZE];
  public final aj cache;
  private final Row tempRow;

  public LinearSystem() {
    mRows = new ai[TABLE_SIZE];
    releaseRows();
    cache = new aj();
    mGoal = new ak(cache);
    tempRow = new ai(cache);
  }

  public static am getMetrics() {
    return metrics;
  }

  /**
   * Doubles the tables, e.g. from 32 to 64. The candidate flags are recreated empty, which is
   * enough because runPivots clears them before use.
   */
  private void increaseTableSize() {
    TABLE_SIZE *= 2;
    mRows = Arrays.copyOf(mRows, TABLE_SIZE);
    cache.c = Arrays.copyOf(cache.c, TABLE_SIZE);
    mAlreadyTestedCandidates = new boolean[TABLE_SIZE];
    mMaxColumns = TABLE_SIZE;
    mMaxRows = TABLE_SIZE;
    if (LinearSystem.metrics != null) {
      LinearSystem.metrics.d++;
      LinearSystem.metrics.p = Math.max(LinearSystem.metrics.p, TABLE_SIZE);
      LinearSystem.metrics.D = LinearSystem.metrics.p;
    }
  }

  /**
   * Each non-null row goes back to the row pool before its slot is cleared.
   */
  private void releaseRows() {
    for (int i = 0; i < mRows.length; i++) {
      ai r = mRows[i];
      if (r != null) {
        cache.a.a(r);
      }
      mRows[i] = null;
    }
  }

  /**
   * Variables are reset and pooled variables returned before cache.c is cleared; row flags are
   * cleared before the rows go back to the pool.
   */
  public final void reset() {
    for (int i = 0; i < cache.c.length; i++) {
      ao v = cache.c[i];
      if (v != null) {
        v.b();
      }
    }
    cache.b.a(mPoolVariables, mPoolVariablesCount);
    mPoolVariablesCount = 0;
    Arrays.fill(cache.c, null);
    if (mVariables != null) {
      mVariables.clear();
    }
    mVariablesID = 0;
    mGoal.clear();
    mNumColumns = 1;
    for (int i = 0; i < mNumRows; i++) {
      mRows[i].c = false;
    }
    releaseRows();
    mNumRows = 0;
  }

  /**
   * A null anchor yields null without growing the table.
   */
  public final ao createObjectVariable(Object anchor) {
    if (anchor == null) {
      return null;
    }
    // Grown before a new id can be taken, so cache.c[mVariablesID] stays in range.
    if (mNumColumns + 1 >= mMaxColumns) {
      increaseTableSize();
    }
    ao variable = null;
    if (anchor instanceof at) {
      at guide = (at) anchor;
      variable = guide.i;
      if (variable == null) {
        guide.a();
        variable = guide.i;
      }
      // register the variable again if it is not (or no longer) part of this system
      if (variable.a_4 == -1 || variable.a_4 > mVariablesID || cache.c[variable.a_4] == null) {
        if (variable.a_4 != -1) {
          variable.b();
        }
        mVariablesID++;
        mNumColumns++;
        variable.a_4 = mVariablesID;
        variable.f = ao.a.a;
        cache.c[mVariablesID] = variable;
      }
    }
    return variable;
  }

  /**
   * Pooled rows come back with basic variable, constant, terms and flag cleared.
   */
  public final ai createRow() {
    ai row = cache.a.a();
    if (row == null) {
      row = new ai(cache);
    } else {
      row.a = null;
      row.d.a();
      row.b = 0;
      row.e = false;
    }
    ao.a();
    return row;
  }

  public final ao createSlackVariable() {
    if (LinearSystem.metrics != null) {
      LinearSystem.metrics.n++;
    }
    if (mNumColumns + 1 >= mMaxColumns) {
      increaseTableSize();
    }
    ao variable = acquireNewSolverVariable(ao.a.c);
    mVariablesID++;
    mNumColumns++;
    variable.a_4 = mVariablesID;
    cache.c[mVariablesID] = variable;
    return variable;
  }

  public final void addVariableToRow(ai row, int addSubAmount, int strength) {
    ao error = createErrorVariable(strength);
    row.d.a(error, addSubAmount);
  }

  public final ao createErrorVariable(int strength) {
    if (LinearSystem.metrics != null) {
      LinearSystem.metrics.m++;
    }
    if (mNumColumns + 1 >= mMaxColumns) {
      increaseTableSize();
    }
    ao variable = acquireNewSolverVariable(ao.a.d);
    mVariablesID++;
    mNumColumns++;
    variable.a_4 = mVariablesID;
    variable.c = strength;
    cache.c[mVariablesID] = variable;
    mGoal.removeVariable(variable);
    return variable;
  }

  /**
   * Every variable handed out is recorded so reset can return it to the pool; the record doubles
   * past 1000, then 2000, and so on.
   */
  private ao acquireNewSolverVariable(int type) {
    ao variable = cache.b.a();
    if (variable == null) {
      variable = new ao(type);
      variable.f = type;
    } else {
      variable.b();
      variable.f = type;
    }
    if (mPoolVariablesCount >= POOL_SIZE) {
      POOL_SIZE *= 2;
      mPoolVariables = Arrays.copyOf(mPoolVariables, POOL_SIZE);
    }
    mPoolVariables[mPoolVariablesCount++] = variable;
    return variable;
  }

  /**
   * Adds 0.5 then truncates: 12.4 gives 12, 12.5 gives 13. Anchors without a variable give 0.
   */
  public static int getRoundedSize(Object anchor) {
    ao variable = ((at) anchor).i;
    if (variable != null) {
      return (int) (variable.d + 0.5f);
    }
    return 0;
  }

  /**
   * First pivots rows with negative constants toward feasibility, then optimizes the goal and
   * copies the results into the variables.
   */
  public final void minimize(Row goal) {
    if (LinearSystem.metrics != null) {
      LinearSystem.metrics.t++;
      LinearSystem.metrics.u = Math.max(LinearSystem.metrics.u, mNumColumns);
      LinearSystem.metrics.v = Math.max(LinearSystem.metrics.v, mNumRows);
    }
    updateRowFromVariables((ai) goal);
    // rows with a negative constant must be made feasible first
    boolean needsOptimization = false;
    for (int i = 0; i < mNumRows; i++) {
      ai row = mRows[i];
      if (row.a.f != ao.a.a && row.b < 0) {
        needsOptimization = true;
        break;
      }
    }
    if (needsOptimization) {
      boolean archiveError = false;
      int optimizationCount = 0;
      while (!archiveError) {
        if (LinearSystem.metrics != null) {
          LinearSystem.metrics.k += 1;
        }
        optimizationCount++;
        int pivotCandidate = -1;
        int enteringVariableId = -1;
        float pivotValue = Float.MAX_VALUE;
        int bestRow = 0;
        for (int i = 0; i < mNumRows; i++) {
          ai current = mRows[i];
          if (current.a.f == ao.a.a) {
            continue;
          }
          if (current.e) {
            continue;
          }
          if (current.b < 0) {
            for (int j = 1; j < mNumColumns; j++) {
              ao candidate = cache.c[j];
              float value = current.d.b(candidate);
              if (value <= 0) {
                continue;
              }
              // Scans seven strength levels; a higher level always wins, and within the same level
              // the smaller ratio wins. bestRow holds that level, not a row.
              for (int k = 0; k < 7; k++) {
                float f = candidate.e[k] / value;
                if (f < pivotValue && k == bestRow || k > bestRow) {
                  bestRow = k;
                  pivotValue = f;
                  pivotCandidate = i;
                  enteringVariableId = j;
                }
              }
            }
          }
        }
        if (pivotCandidate != -1) {
          ai pivotEntry = mRows[pivotCandidate];
          pivotEntry.a.b = -1;
          if (LinearSystem.metrics != null) {
            LinearSystem.metrics.j++;
          }
          pivotEntry.b(cache.c[enteringVariableId]);
          pivotEntry.a.b = pivotCandidate;
          pivotEntry.a.c(pivotEntry);
        } else {
          archiveError = true;
        }
        // Capped: with 10 columns the loop stops after its sixth pass.
        if (optimizationCount > mNumColumns / 2) {
          archiveError = true;
        }
      }
    }
    runPivots(goal);
    updateVariables();
  }

  /**
   * Marks the row with e when no terms remain after the call.
   */
  private final void updateRowFromVariables(ai row) {
    if (mNumRows > 0) {
      row.d.a(row, mRows);
      if (row.d.a_4 == 0) {
        row.e = true;
      }
    }
  }

  public final void addConstraint(ai row) {
    if (row == null) {
      return;
    }
    boolean added = false;
    if (LinearSystem.metrics != null) {
      LinearSystem.metrics.f++;
      if (row.e) {
        LinearSystem.metrics.g++;
      }
    }
    // Grown first, since the row and a possible slack variable both need room.
    if (mNumRows + 1 >= mMaxRows || mNumColumns + 1 >= mMaxColumns) {
      increaseTableSize();
    }
    if (!row.e) {
      updateRowFromVariables(row);
      // A row with no basic variable, constant or terms adds nothing and is dropped.
      if (row.a == null && row.b == 0 && row.d.a_4 == 0) {
        return;
      }
      // Negating the constant and every coefficient keeps the row equivalent while making its
      // constant non-negative.
      if (row.b < 0) {
        row.b *= -1;
        ah variables = row.d;
        int index = variables.g;
        for (int pos = 0; index != -1 && pos < variables.a_4; pos++) {
          variables.f[index] *= -1;
          index = variables.e[index];
        }
      }
      // pick the variable that becomes the row's basic variable
      ah variables = row.d;
      int index = variables.g;
      ao restrictedCandidate = null, candidate = null;
      float restrictedValue = 0, minValue = 0;
      boolean restrictedIsNew = false, candidateIsNew = false;
      for (int i = 0; index != -1 && i < variables.a_4; i++) {
        float amount = variables.f[index];
        ao variable = variables.c.c[variables.d[index]];
        if (amount < 0) {
          // Coefficients within 0.001 of zero are zeroed, and b(variables.b) is called on their
          // variable.
          if (amount > -0.001f) {
            variables.f[index] = 0;
            variable.b(variables.b);
            amount = 0;
          }
        } else if (amount < 0.001f) {
          variables.f[index] = 0;
          variable.b(variables.b);
          amount = 0;
        }
        if (amount == 0) {
        } else {
          // Variables of type ao.a.a win with the smallest coefficient; others qualify only with a
          // negative coefficient, the most negative winning. A variable for which ah.a holds
          // replaces one for which it does not, even with a larger coefficient.
          if (variable.f == ao.a.a) {
            if (restrictedCandidate == null) {
              restrictedValue = amount;
              restrictedCandidate = variable;
              restrictedIsNew = ah.a(variable);
            } else if (restrictedValue > amount) {
              restrictedValue = amount;
              restrictedCandidate = variable;
              restrictedIsNew = ah.a(variable);
            } else if (!restrictedIsNew && ah.a(variable)) {
              restrictedValue = amount;
              restrictedCandidate = variable;
              restrictedIsNew = true;
            }
          } else if (restrictedCandidate == null && amount < 0) {
            if (candidate == null) {
              minValue = amount;
              candidate = variable;
              candidateIsNew = ah.a(variable);
            } else if (minValue > amount) {
              minValue = amount;
              candidate = variable;
              candidateIsNew = ah.a(variable);
            } else if (!candidateIsNew && ah.a(variable)) {
              minValue = amount;
              candidate = variable;
              candidateIsNew = true;
            }
          }
        }
        index = variables.e[index];
      }
      if (restrictedCandidate == null) {
        restrictedCandidate = candidate;
      }
      if (restrictedCandidate == null) {
        added = true;
      } else {
        row.b(restrictedCandidate);
      }
      if (row.d.a_4 == 0) {
        row.e = true;
      }
      // With no candidate, a fresh slack becomes basic, the row is appended, and pivots run on a
      // copy. If the slack ends up non-basic, the row switches to another variable where one
      // exists and the row count drops by one.
      if (added) {
        // no usable variable: add the row through a new slack variable
        if (LinearSystem.metrics != null) {
          LinearSystem.metrics.o++;
        }
        if (mNumColumns + 1 >= mMaxColumns) {
          increaseTableSize();
        }
        ao slackVariable = acquireNewSolverVariable(ao.a.c);
        mVariablesID += 1;
        mNumColumns += 1;
        slackVariable.a_4 = mVariablesID;
        cache.c[mVariablesID] = slackVariable;
        row.a = slackVariable;
        addRow(row);
        tempRow.initFromRow(row);
        runPivots(tempRow);
        if (slackVariable.b == -1) {
          if (row.a == slackVariable) {
            ao sneakyVariable = row.d.a(null, slackVariable);
            if (sneakyVariable != null) {
              if (LinearSystem.metrics != null) {
                LinearSystem.metrics.j++;
              }
              row.b(sneakyVariable);
            }
          }
          if (!row.e) {
            row.a.c(row);
          }
          mNumRows--;
        }
      }
      // Rows without a basic variable, or with a negative constant on a basic variable not of type
      // ao.a.a, are not added.
      if (row.a == null || (row.a.f != ao.a.a && row.b < 0)) {
        return;
      }
    }
    if (!added) {
      addRow(row);
    }
  }

  /**
   * Any row still in the slot goes back to the pool; the basic variable then records the row
   * index.
   */
  private final void addRow(ai row) {
    if (mRows[mNumRows] != null) {
      cache.a.a(mRows[mNumRows]);
    }
    mRows[mNumRows] = row;
    row.a.b = mNumRows;
    mNumRows++;
    row.a.c(row);
  }

  /**
   * Stops after 2 × mNumColumns passes, when pickPivot returns an already tested candidate, or
   * when no row limits the entering variable. Returns the pass count.
   */
  private final int runPivots(Row goal) {
    if (LinearSystem.metrics != null) {
      LinearSystem.metrics.h++;
    }
    for (int i = 0; i < mNumColumns; i++) {
      mAlreadyTestedCandidates[i] = false;
    }
    boolean done = false;
    int count = 0;
    while (!done) {
      if (LinearSystem.metrics != null) {
        LinearSystem.metrics.i++;
      }
      count++;
      if (count >= mNumColumns * 2) {
        return count;
      }
      if (goal.getPivotCandidate() != null) {
        mAlreadyTestedCandidates[goal.getPivotCandidate().a_4] = true;
      }
      ao pivotCandidate = goal.pickPivot(mAlreadyTestedCandidates);
      if (pivotCandidate != null) {
        if (mAlreadyTestedCandidates[pivotCandidate.a_4]) {
          return count;
        }
        mAlreadyTestedCandidates[pivotCandidate.a_4] = true;
      }
      if (pivotCandidate != null) {
        float min = Float.MAX_VALUE;
        int pivotRowIndex = -1;
        for (int i = 0; i < mNumRows; i++) {
          ai current = mRows[i];
          if (current.a.f == ao.a.a) {
            continue;
          }
          if (current.e) {
            continue;
          }
          if (current.a(pivotCandidate)) {
            float a_value = current.d.b(pivotCandidate);
            if (a_value < 0) {
              // Ratio test over negative coefficients: constant 4 with coefficient -2 gives 2, and
              // the smallest ratio picks the row.
              float value = -current.b / a_value;
              if (value < min) {
                min = value;
                pivotRowIndex = i;
              }
            }
          }
        }
        if (pivotRowIndex > -1) {
          ai pivotEntry = mRows[pivotRowIndex];
          // The basic variable's row index is -1 during the pivot and set back after it.
          pivotEntry.a.b = -1;
          if (LinearSystem.metrics != null) {
            LinearSystem.metrics.j++;
          }
          pivotEntry.b(pivotCandidate);
          pivotEntry.a.b = pivotRowIndex;
          pivotEntry.a.c(pivotEntry);
        } else {
          done = true;
        }
      } else {
        done = true;
      }
    }
    return count;
  }

  /**
   * Copies each row constant into its basic variable's value d.
   */
  public final void updateVariables() {
    for (int i = 0; i < mNumRows; i++) {
      ai row = mRows[i];
      row.a.d = row.b;
    }
  }

  public final void addEquality(ao a, ao b, int margin, int strength) {
    ai row = createRow();
    ao slack = createSlackVariable();
    slack.c = 0;
    row.a(a, b, slack, margin);
    // A strength of 6 adds no error term; otherwise the error term's coefficient is the negated
    // slack coefficient, truncated to int.
    if (strength != 6) {
      addVariableToRow(row, (int) (row.d.b(slack) * -1), strength);
    }
    addConstraint(row);
  }

  public final void addLowerBound(ao a, ao b, int margin, int strength) {
    ai row = createRow();
    ao slack = createSlackVariable();
    slack.c = 0;
    row.b(a, b, slack, margin);
    if (strength != 6) {
      addVariableToRow(row, (int) (row.d.b(slack) * -1), strength);
    }
    addConstraint(row);
  }

  /**
   * Coefficients for ratio r are (1-r), -(1-r), -r and r. For r = 0.25, am1 = 8 and am2 = 4 the
   * constant is -8·0.75 + 4·0.25 = -5. Ratios ≤ 0 or ≥ 1 keep only one side, and a shared a2 == b1
   * gets -2.
   */
  public final void addRatioConstraint(ao a1, ao a2, int am1, float ratio, ao b1, ao b2, int am2, int strength) {
    ai row = createRow();
    if (a2 == b1) {
      row.d.a(a1, 1f);
      row.d.a(b2, 1f);
      row.d.a(a2, -2f);
    } else if (ratio == 0.5f) {
      row.d.a(a1, 1f);
      row.d.a(a2, -1f);
      row.d.a(b1, -1f);
      row.d.a(b2, 1f);
      if (am1 > 0 || am2 > 0) {
        row.b = -am1 + am2;
      }
    } else if (ratio <= 0f) {
      row.d.a(a1, -1f);
      row.d.a(a2, 1f);
      row.b = am1;
    } else if (ratio >= 1) {
      row.d.a(b1, -1f);
      row.d.a(b2, 1f);
      row.b = am2;
    } else {
      row.d.a(a1, (1 - ratio) * 1f);
      row.d.a(a2, (1 - ratio) * -1f);
      row.d.a(b1, -1f * ratio);
      row.d.a(b2, 1f * ratio);
      if (am1 > 0 || am2 > 0) {
        row.b = (-am1) * (1 - ratio) + am2 * ratio;
      }
    }
    if (strength != 6) {
      row.a(this, strength);
    }
    addConstraint(row);
  }

  public final void addCenteringConstraint(ao variableA, ao variableB, ao variableC, ao variableD, float factor) {
    ai row = createRow();
    row.a(variableA, variableB, variableC, variableD, factor);
    addConstraint(row);
  }

  /**
   * A negative margin flips both signs so the constant stays non-negative: margin -5 gives
   * constant 5 with a at +1 and b at -1.
   */
  public final ai addGreaterOrEqual(ao a, ao b, int margin, int strength) {
    ai row = createRow();
    boolean inverse = false;
    if (margin != 0) {
      if (margin < 0) {
        margin *= -1;
        inverse = true;
      }
      row.b = margin;
    }
    if (!inverse) {
      row.d.a(a, -1f);
      row.d.a(b, 1f);
    } else {
      row.d.a(a, 1f);
      row.d.a(b, -1f);
    }
    if (strength != 6) {
      row.a(this, strength);
    }
    addConstraint(row);
    return row;
  }

  /**
   * Here strength is used as the fixed value. A basic variable in a constant-only row takes it
   * directly; otherwise a new row is added, with signs flipped for negative values.
   */
  public final void addEquality(ao a, int strength) {
    int idx = a.b;
    if (a.b != -1) {
      ai row = mRows[idx];
      if (row.e) {
        row.b = strength;
      } else if (row.d.a_4 == 0) {
        row.e = true;
        row.b = strength;
      } else {
        ai row2 = createRow();
        if (strength < 0) {
          row2.b = strength * -1;
          row2.d.a(a, 1f);
        } else {
          row2.b = strength;
          row2.d.a(a, -1f);
        }
        addConstraint(row2);
      }
    } else {
      ai row = createRow();
      row.a = a;
      row.b = a.d = strength;
      row.e = true;
      addConstraint(row);
    }
  }

  /**
   * Builds -A + (1-r)B + rC without adding it; r = 0.3 gives coefficients -1, 0.7 and 0.3.
   */
  public static ai createRowDimensionRatio(LinearSystem system, ao variableA, ao variableB, ao variableC, float ratio, boolean inverseDimensionRatio) {
    ai row = system.createRow();
    if (inverseDimensionRatio) {
      row.a(system, 0);
    }
    row.d.a(variableA, -1f);
    row.d.a(variableB, 1 - ratio);
    row.d.a(variableC, ratio);
    return row;
  }

  interface Row {
    public abstract void clear();
    public abstract ao getPivotCandidate();
    public abstract void initFromRow(Row row);
    void removeVariable(ao variable);
    ao pickPivot(boolean[] avoid);
  }
}
