       01 EMPLOYEE.
          05 EMP-NAME PIC X(30).
