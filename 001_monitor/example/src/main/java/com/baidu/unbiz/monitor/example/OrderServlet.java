/*
 * Demonstrates the monitor in a servlet that answers every GET path. init looks up both traced
 * beans from the Spring web context and fills an in-memory H2 table. Each request then calls those
 * beans, counts the table rows through a JDBCStatement wrapper, reports one call by hand with a
 * Trace, tags the trace and writes a one-line text answer. init must run first, because it creates
 * the table that every request queries.
 */
package com.baidu.unbiz.monitor.example;

import com.baidu.unbiz.monitor.api.Monitor;
import com.baidu.unbiz.monitor.api.Trace;
import com.baidu.unbiz.monitor.collector.jdbc.proxy.JDBCStatement;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Answers every path: calls both traced beans, runs a query through JDBCStatement on an in-memory
 * H2 database, reports one call by hand and tags the trace.
 */
public class OrderServlet extends HttpServlet {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the table made in init is still there for each request.
     */
    private static final String DB_URL = "jdbc:h2:mem:orders;DB_CLOSE_DELAY=-1";

    private OrderService orderService;

    private PriceService priceService;

    @Override
    public void init() throws ServletException {
        // Fails init with an exception when no Spring web context is registered for this servlet
        // context.
        WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
        orderService = context.getBean(OrderService.class);
        priceService = context.getBean(PriceService.class);
        // Runs once per servlet instance; the two rows inserted here are what every request later
        // counts.
        try (Connection connection = DriverManager.getConnection(DB_URL);
                Statement statement = connection.createStatement()) {
            statement.execute("create table stock (item varchar(20), amount int)");
            statement.execute("insert into stock values ('book', 3), ('pen', 10)");
        } catch (SQLException e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // With no item parameter the request falls back to "book".
        String item = request.getParameter("item") == null ? "book" : request.getParameter("item");
        String description = orderService.describe(item);
        // Returns the item's length times 2, so "book" gives 8.
        int price = priceService.price(item, 2);
        int stock;
        // Wrapping the statement in JDBCStatement is what makes this query show up as a traced SQL
        // call.
        try (Connection connection = DriverManager.getConnection(DB_URL);
                Statement statement = new JDBCStatement(connection.createStatement());
                ResultSet resultSet = statement.executeQuery("select count(*) from stock")) {
            resultSet.next();
            // count(*) gives one row; with the two rows from init, stock is 2.
            stock = resultSet.getInt(1);
        } catch (SQLException e) {
            throw new ServletException(e);
        }
        // The hand-built node pairs the argument name "item" with its value, in matching array
        // positions.
        Trace inventory = new Trace().name("inventory.check").args(new String[] { "item" }, new Object[] { item });
        // begin, returns and end are chained before track, so the node reaches the monitor already
        // finished.
        Monitor.track(inventory.begin().returns(stock > 0).end());
        Monitor.extension("servlet=orders");

        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().println(description + ", price " + price + ", " + stock + " stock rows");
    }
}
