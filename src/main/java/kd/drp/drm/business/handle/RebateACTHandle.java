/*
 * Sums rebate account amounts from drm_account for one owner and customer pair. Both public
 * methods build the same owner-and-customer filter, which the order variant narrows by currency.
 * They query the accounttype, balance and orderusedamount columns and read each amount with nulls
 * taken as zero. One folds every row into three totals; the other groups each row's unused amount
 * by account type.
 */
package kd.drp.drm.business.handle;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Rebate account balances.
 */
public class RebateACTHandle {

    /** Balance and order-used amount summed over the owner and customer's accounts, and what is left unused. */
    public static Map<String, BigDecimal> getAccountBalance4MyAccount(Object ownerId, Object customerId) {
        // Totals start at zero, so with no matching account the map holds 0, 0 and 0.
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal orderUsed = BigDecimal.ZERO;
        for (DynamicObject account : queryAccounts(accountFilter(ownerId, customerId))) {
            balance = balance.add(amount(account, "balance"));
            orderUsed = orderUsed.add(amount(account, "orderusedamount"));
        }
        Map<String, BigDecimal> amounts = new HashMap<>();
        amounts.put("balance", balance);
        amounts.put("orderusedamount", orderUsed);
        // Unused comes from the totals: accounts of 100/30, 20/0 and 50/5 give 170 - 35 = 135.
        amounts.put("unusedamount", balance.subtract(orderUsed));
        return amounts;
    }

    /** Per account type id (as a String), the unused amount of the owner and customer's accounts in that currency. */
    public static Map<String, BigDecimal> getAllAccountBalance4Order(Object ownerId, Object customerId, Object currencyId) {
        Map<String, BigDecimal> amounts = new HashMap<>();
        for (DynamicObject account : queryAccounts(accountFilter(ownerId, customerId).and("currency", QCP.equals, currencyId))) {
            BigDecimal unused = amount(account, "balance").subtract(amount(account, "orderusedamount"));
            // merge adds rows of the same type, so two type-10 accounts left with 70 and 20 give
            // 90 under "10"; a type with no account in the currency gets no key.
            amounts.merge(account.getString("accounttype"), unused, BigDecimal::add);
        }
        return amounts;
    }

    private static QFilter accountFilter(Object ownerId, Object customerId) {
        return new QFilter("owner", QCP.equals, ownerId).and("customer", QCP.equals, customerId);
    }

    private static Iterable<DynamicObject> queryAccounts(QFilter fs) {
        return QueryServiceHelper.query("drm_account", "accounttype,balance,orderusedamount", fs.toArray());
    }

    private static BigDecimal amount(DynamicObject account, String field) {
        Object value = account.get(field);
        // A null column counts as zero; any other value is parsed from its text, which throws
        // NumberFormatException if that text is not a number.
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }
}
